/*
 * Integration tests for the admin courseware template pages, driven through MockMvc with the
 * shared logged-in session. Small helpers save courses and boards through the DAOs, build form or
 * multipart requests and match page text. The tests then check the result both in the HTTP answer
 * (view name, model, redirect, JSON) and in the stored rows. Stored files are read back by their
 * returned address, so an upload counts only if the same bytes come back.
 */
package pelmetix.web.admin;


import com.jayway.jsonpath.JsonPath;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.AudioBaseDao;
import pelmetix.dao.CoursesimpleDao;
import pelmetix.dao.PulicourseDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.model.Audiobase;
import pelmetix.model.Coursesimple;
import pelmetix.model.Pulicourse;
import pelmetix.model.Singlecourse;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class KeJianTemplateActionTest extends AbstractMvcTest {
    @Autowired private SinglecourseDao singlecourseDao;
    @Autowired private CoursesimpleDao coursesimpleDao;
    @Autowired private PulicourseDao pulicourseDao;
    @Autowired private AudioBaseDao audioBaseDao;

    /**
     * Saves a course of the given type code and returns the saved entity, so its generated id can
     * be used in later requests.
     */
    private Singlecourse course(int type) {
        Singlecourse s = new Singlecourse();
        s.setCoursename(unique("模板课"));
        s.setType(type);
        return singlecourseDao.save(s);
    }

    /**
     * Saves a board under course c whose image is name + ".png", a value later tests compare
     * against to see whether an upload replaced it.
     */
    private Coursesimple board(Singlecourse c, String name) {
        Coursesimple b = new Coursesimple();
        b.setSinglecourse(c);
        b.setName(name);
        b.setImgurl(name + ".png");
        return coursesimpleDao.save(b);
    }

    /**
     * Reads kv as key/value pairs, so it needs an even length and String keys. An odd count throws
     * ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException. Values are
     * turned into text with "" + v, so null becomes "null".
     */
    private ResultActions send(MockHttpServletRequestBuilder b, Object... kv) throws Exception {
        // A repeated key adds a second value under the same name, which is how several
        // coursesimple_id values are posted at once.
        for (int i = 0; i < kv.length; i += 2) {
            b.param((String) kv[i], "" + kv[i + 1]);
        }
        // The session is attached to every request so the admin pages accept it instead of
        // redirecting to the login page.
        return mvc.perform(b.session(session));
    }

    /**
     * Sends one multipart part named field with file name field + ".bin" and no content type, plus
     * the kv form fields.
     */
    private ResultActions upload(String url, String field, byte[] bytes, Object... kv) throws Exception {
        return send(fileUpload(url).file(new MockMultipartFile(field, field + ".bin", null, bytes)), kv);
    }

    private static ResultMatcher has(String text) {
        return content().string(containsString(text));
    }

    @Test
    public void picturesAndMediaAreUploadedStoredAndServed() throws Exception {
        Coursesimple b = board(course(0), unique("板书"));
        // The board id and its course id are both needed, because the redirect after upload
        // carries the two of them.
        Long bid = b.getCoursesimple_id(), sid = b.getSinglecourse().getSinglecourse_id();
        // The select page must hold a form that posts to the picture upload URL with an uploadPath
        // file field, the same URL and field used below.
        send(get("/admin/kejian/bs/select/imgurl"), "coursesimple_id", bid).andExpect(view().name("admin/kejian_file_uploading"))
                .andExpect(model().attribute("urlType", "bsimgurl")).andExpect(has("/admin/kejianTemplate/uploading/picture"))
                .andExpect(has("name=\"uploadPath\""));
        send(get("/admin/kejian/bs/select/imgurl2"), "coursesimple_id", bid).andExpect(view().name("admin/kejian_file_uploading2"));
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        upload("/admin/kejianTemplate/uploading/picture", "uploadPath", png, "coursesimple_id", bid, "singlecourse_id", sid,
                "urlType", "bsimgurl").andExpect(redirectedUrl("/admin/kejian/bs/input?coursesimple_id=" + bid + "&singlecourse_id=" + sid));
        String url = coursesimpleDao.findOne(bid).getImgurl();
        // The stored address must point at the picture store and carry an Expires query, so the
        // check covers the prefix and the query, not the whole text.
        assertTrue(url, url.startsWith("http://127.0.0.1:18082/pelmetix/Picture/") && url.contains("?Expires="));
        // Reading the stored address back must return exactly the uploaded bytes.
        assertArrayEquals(png, fetch(url));

        // This upload sends no ids, and the JSON answer's imgurl is the only way to reach the
        // stored file.
        String json = upload("/admin/kejianTemplate/uploading/pic", "pic", png).andReturn().getResponse().getContentAsString();
        assertArrayEquals(png, fetch(JsonPath.read(json, "$.imgurl")));
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        json = upload("/admin/kejianTemplate/uploading/audioandpl", "uploadPath", video, "urlType", "plAVimgurl")
                .andReturn().getResponse().getContentAsString();
        String videoUrl = JsonPath.read(json, "$.audiobaseaudiourl");
        assertTrue(videoUrl, videoUrl.contains("/pelmetix/Video/"));
        assertArrayEquals(video, fetch(videoUrl));
        // no file: nothing is stored, the answer says why and carries no address
        send(fileUpload("/admin/kejianTemplate/uploading/pic")).andExpect(jsonPath("$.msg").value("文件不能为空"))
                .andExpect(jsonPath("$.imgurl").doesNotExist());
    }

    /**
     * Uploads with no bytes must leave existing images alone. Uploads with content must either set
     * the image of the row they name or, when no row id is given, create a new row.
     */
    @Test
    public void emptyUploadsKeepPicturesAndNewRecordsGetTheirs() throws Exception {
        Coursesimple b = board(course(0), unique("板书"));
        Long bid = b.getCoursesimple_id(), sid = b.getSinglecourse().getSinglecourse_id();
        Audiobase a = new Audiobase();
        a.setImgurl("a.png");
        audioBaseDao.save(a);
        upload("/admin/kejianTemplate/uploading/picture", "uploadPath", new byte[0], "coursesimple_id", bid, "urlType", "bsimgurl")
                .andExpect(view().name("admin/hint")).andExpect(has("文件不能为空"));
        upload("/admin/kejianTemplate/uploading/audioandpl", "uploadPath", new byte[0], "coursesimple_id", a.getAudiobase_id(),
                "urlType", "yspimgurl").andExpect(jsonPath("$.msg").value("文件不能为空"));
        // board() set the image to name + ".png", so still finding that value shows the empty
        // upload changed nothing.
        assertEquals(b.getName() + ".png", coursesimpleDao.findOne(bid).getImgurl());
        assertEquals("a.png", audioBaseDao.findOne(a.getAudiobase_id()).getImgurl());

        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 4};
        // With urlType "imgurl" the audio/pl endpoint writes the board's own image, and the JSON
        // answer carries the same address that was stored.
        String json = upload("/admin/kejianTemplate/uploading/audioandpl", "uploadPath", png, "coursesimple_id", bid, "urlType", "imgurl")
                .andReturn().getResponse().getContentAsString();
        String url = coursesimpleDao.findOne(bid).getImgurl();
        assertEquals(JsonPath.read(json, "$.imgurl"), url);
        assertArrayEquals(png, fetch(url));

        // No coursesimple_id is sent, only the course id, so the upload creates a new board under
        // that course.
        String to = upload("/admin/kejianTemplate/uploading/picture", "uploadPath", png, "singlecourse_id", sid, "urlType", "image")
                .andReturn().getResponse().getRedirectedUrl();
        // The new board is found as the one under sid whose id is not bid. This relies on the
        // course holding only these two boards, and get() throws NoSuchElementException if none is
        // found.
        Coursesimple n = coursesimpleDao.findByCoursesimple(sid).stream().filter(c -> !c.getCoursesimple_id().equals(bid)).findFirst().get();
        assertEquals("/admin/kejianTemplate/inputeducation?coursesimple_id=" + n.getCoursesimple_id() + "&singlecourse_id=" + sid, to);
        assertArrayEquals(png, fetch(n.getImage()));

        // For urlType plAVimgurl with only a pulicourse_id, an audio row is created under that
        // pulicourse. get(0) needs at least one such row.
        Pulicourse p = pulicourseDao.save(new Pulicourse());
        upload("/admin/kejianTemplate/uploading/picture", "uploadPath", png, "pulicourse_id", p.getPulicourse_id(), "urlType", "plAVimgurl")
                .andExpect(redirectedUrl("/admin/kejian/pl/audio/input?pulicourse_id=" + p.getPulicourse_id()));
        assertArrayEquals(png, fetch(audioBaseDao.findByPulicourse(p.getPulicourse_id()).get(0).getImgurl()));
    }

    /**
     * Walks a type 3 course from listing through adding, copying and deleting its boards.
     */
    @Test
    public void educationTemplateBoardsAreAddedCopiedAndDeleted() throws Exception {
        Singlecourse e = course(3);
        Long sid = e.getSinglecourse_id();
        String list = "/admin/kejianTemplate/educationCoursesimple?singlecourse_id=" + sid;
        send(get("/admin/kejianTemplate/education")).andExpect(view().name("admin/course_template_education_list"))
                .andExpect(has(e.getCoursename()));
        send(get("/admin/kejianTemplate")).andExpect(view().name("admin/course_template_education_list"));

        // The input page builds a new board and puts it in the model as "coursesimple". Its id is
        // what the save post then fills in.
        Coursesimple n = (Coursesimple) send(get("/admin/kejianTemplate/inputeducation"), "singlecourse_id", sid)
                .andExpect(view().name("admin/kejian_template_education_input")).andReturn().getModelAndView().getModel().get("coursesimple");
        send(post("/admin/kejianTemplate/saveeducation"), "coursesimple_id", n.getCoursesimple_id(), "name", "通识板书", "image", "i.png")
                .andExpect(redirectedUrl(list));
        send(get("/admin/kejianTemplate/select/image"), "coursesimple_id", n.getCoursesimple_id())
                .andExpect(view().name("admin/kejian_file_uploading")).andExpect(model().attribute("urlType", "image"));

        // Two source boards from other courses and a named pulicourse must all be offered on the
        // "existing" page.
        Coursesimple src1 = board(course(0), unique("已有板书")), src2 = board(course(0), unique("已有板书"));
        Pulicourse pl = new Pulicourse();
        pl.setName(unique("已有谱例"));
        pulicourseDao.save(pl);
        send(get("/admin/kejianTemplate/inputexisting"), "singlecourse_id", sid).andExpect(view().name("admin/kejian_template_existing_input"))
                .andExpect(has("value=\"" + src1.getCoursesimple_id() + "\"")).andExpect(has(pl.getName()));
        // coursesimple_id is posted twice, so both source boards are copied into the course in one
        // request.
        send(post("/admin/kejianTemplate/saveexisting"), "singlecourse_id", sid,
                "coursesimple_id", src1.getCoursesimple_id(), "coursesimple_id", src2.getCoursesimple_id()).andExpect(redirectedUrl(list));
        // The new board plus the two copies gives 3 boards. The src2 image shows that copies keep
        // their source image name.
        send(get(list)).andExpect(view().name("admin/kejian_template_education_list"))
                .andExpect(model().attribute("coursesimple", hasSize(3))).andExpect(has(src2.getName() + ".png"));

        send(get("/admin/kejianTemplate/input"), "singlecourse_id", sid).andExpect(view().name("admin/kejian_input"))
                .andExpect(has("/admin/kejianTemplate/save"));
        // Each pair maps a posted type code to the editor path segment it redirects to: 0 goes to
        // bs, 2 to ysp, 3 to pl.
        String[][] kinds = {{"0", "bs"}, {"2", "ysp"}, {"3", "pl"}};
        for (String[] k : kinds) {
            send(post("/admin/kejianTemplate/save"), "singlecourse_id", sid, "type", k[0])
                    .andExpect(redirectedUrl("/admin/kejian/" + k[1] + "/input?singlecourse_id=" + sid));
        }
        send(get("/admin/kejianTemplate/deleteeducation"), "coursesimple_id", n.getCoursesimple_id()).andExpect(redirectedUrl(list));
        send(get("/admin/kejianTemplate/delete"), "coursesimple_id", src1.getCoursesimple_id())
                .andExpect(redirectedUrl("/admin/kejianTemplate"));
        assertNull(coursesimpleDao.findOne(n.getCoursesimple_id()));
        assertNull(coursesimpleDao.findOne(src1.getCoursesimple_id()));
        // Deleting the course last also leaves no boards under its id, which the final check
        // confirms.
        send(get("/admin/kejianTemplate/deleteCousereducation"), "singlecourse_id", sid)
                .andExpect(redirectedUrl("/admin/kejianTemplate/education"));
        assertNull(singlecourseDao.findOne(sid));
        assertTrue(coursesimpleDao.findByCoursesimple(sid).isEmpty());
    }
}
