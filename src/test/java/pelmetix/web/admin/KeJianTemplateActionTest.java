package pelmetix.web.admin;

import java.io.InputStream;
import java.net.URL;

import com.jayway.jsonpath.JsonPath;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.util.StreamUtils;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.CoursesimpleDao;
import pelmetix.dao.PulicourseDao;
import pelmetix.dao.SinglecourseDao;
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

    private Singlecourse course(int type) {
        Singlecourse s = new Singlecourse();
        s.setCoursename(unique("模板课"));
        s.setType(type);
        return singlecourseDao.save(s);
    }

    private Coursesimple board(Singlecourse c, String name) {
        Coursesimple b = new Coursesimple();
        b.setSinglecourse(c);
        b.setName(name);
        b.setImgurl(name + ".png");
        return coursesimpleDao.save(b);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return StreamUtils.copyToByteArray(in);
        }
    }

    @Test
    public void picturesAndMediaAreUploadedStoredAndServed() throws Exception {
        Coursesimple b = board(course(0), unique("板书"));
        String bid = "" + b.getCoursesimple_id(), sid = "" + b.getSinglecourse().getSinglecourse_id();
        mvc.perform(get("/admin/kejian/bs/select/imgurl").session(session).param("coursesimple_id", bid))
                .andExpect(view().name("admin/kejian_file_uploading")).andExpect(model().attribute("urlType", "bsimgurl"))
                .andExpect(content().string(containsString("/admin/kejianTemplate/uploading/picture")))
                .andExpect(content().string(containsString("name=\"uploadPath\"")));
        mvc.perform(get("/admin/kejian/bs/select/imgurl2").session(session).param("coursesimple_id", bid))
                .andExpect(view().name("admin/kejian_file_uploading2"));
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        mvc.perform(fileUpload("/admin/kejianTemplate/uploading/picture").file(new MockMultipartFile("uploadPath", "a.png", "image/png", png))
                .session(session).param("coursesimple_id", bid).param("singlecourse_id", sid).param("urlType", "bsimgurl"))
                .andExpect(redirectedUrl("/admin/kejian/bs/input?coursesimple_id=" + bid + "&singlecourse_id=" + sid));
        String url = coursesimpleDao.findOne(b.getCoursesimple_id()).getImgurl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18082/pelmetix/Picture/") && url.contains(".png?Expires="));
        assertArrayEquals(png, fetch(url));

        String json = mvc.perform(fileUpload("/admin/kejianTemplate/uploading/pic").file(new MockMultipartFile("pic", "b.png", "image/png", png))
                .session(session)).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        assertArrayEquals(png, fetch(JsonPath.read(json, "$.imgurl")));
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        json = mvc.perform(fileUpload("/admin/kejianTemplate/uploading/audioandpl").file(new MockMultipartFile("uploadPath", "v.mp4", "video/mp4", video))
                .session(session).param("urlType", "plAVimgurl")).andReturn().getResponse().getContentAsString();
        String videoUrl = JsonPath.read(json, "$.audiobaseaudiourl");
        assertTrue(videoUrl, videoUrl.contains("/pelmetix/Video/"));
        assertArrayEquals(video, fetch(videoUrl));
        // no file: nothing is stored, the answer carries no address
        mvc.perform(fileUpload("/admin/kejianTemplate/uploading/pic").session(session)).andExpect(content().string("{\"imgurl\":null}"));

        Pulicourse p = new Pulicourse();
        p.setSinglecourse(b.getSinglecourse());
        pulicourseDao.save(p);
        mvc.perform(fileUpload("/admin/kejianTemplate/uploading/audioandpl").file(new MockMultipartFile("uploadPath", "c.png", "image/png", png))
                .session(session).param("urlType", "plimgurl").param("coursesimple_id", "" + p.getPulicourse_id()))
                .andExpect(jsonPath("$.imgurl").exists());
        assertArrayEquals(png, fetch(pulicourseDao.findOne(p.getPulicourse_id()).getImgurl()));
    }

    @Test
    public void educationTemplateBoardsAreAddedCopiedAndDeleted() throws Exception {
        Singlecourse e = course(3);
        String sid = "" + e.getSinglecourse_id(), list = "/admin/kejianTemplate/educationCoursesimple?singlecourse_id=" + sid;
        mvc.perform(get("/admin/kejianTemplate/education").session(session)).andExpect(view().name("admin/course_template_education_list"))
                .andExpect(content().string(containsString(e.getCoursename())));
        mvc.perform(get("/admin/kejianTemplate").session(session)).andExpect(view().name("admin/course_template_education_list"));

        Coursesimple n = (Coursesimple) mvc.perform(get("/admin/kejianTemplate/inputeducation").session(session).param("singlecourse_id", sid))
                .andExpect(view().name("admin/kejian_template_education_input")).andReturn().getModelAndView().getModel().get("coursesimple");
        mvc.perform(post("/admin/kejianTemplate/saveeducation").session(session).param("coursesimple_id", "" + n.getCoursesimple_id())
                .param("name", "通识板书").param("image", "i.png")).andExpect(redirectedUrl(list));
        mvc.perform(get("/admin/kejianTemplate/select/image").session(session).param("coursesimple_id", "" + n.getCoursesimple_id()))
                .andExpect(view().name("admin/kejian_file_uploading")).andExpect(model().attribute("urlType", "image"));

        Coursesimple src1 = board(course(0), unique("已有板书")), src2 = board(course(0), unique("已有板书"));
        Pulicourse pl = new Pulicourse();
        pl.setName(unique("已有谱例"));
        pulicourseDao.save(pl);
        mvc.perform(get("/admin/kejianTemplate/inputexisting").session(session).param("singlecourse_id", sid))
                .andExpect(view().name("admin/kejian_template_existing_input"))
                .andExpect(content().string(containsString("value=\"" + src1.getCoursesimple_id() + "\"")))
                .andExpect(content().string(containsString(pl.getName())));
        mvc.perform(post("/admin/kejianTemplate/saveexisting").session(session).param("singlecourse_id", sid)
                .param("coursesimple_id", "" + src1.getCoursesimple_id(), "" + src2.getCoursesimple_id())).andExpect(redirectedUrl(list));
        mvc.perform(get(list).session(session)).andExpect(view().name("admin/kejian_template_education_list"))
                .andExpect(model().attribute("coursesimple", hasSize(3))).andExpect(content().string(containsString(src2.getName())))
                .andExpect(content().string(containsString(src2.getName() + ".png")));

        mvc.perform(get("/admin/kejianTemplate/input").session(session).param("singlecourse_id", sid))
                .andExpect(view().name("admin/kejian_input")).andExpect(content().string(containsString("/admin/kejianTemplate/save")));
        String[][] kinds = {{"0", "bs"}, {"2", "ysp"}, {"3", "pl"}};
        for (String[] k : kinds) {
            mvc.perform(post("/admin/kejianTemplate/save").session(session).param("singlecourse_id", sid).param("type", k[0]))
                    .andExpect(redirectedUrl("/admin/kejian/" + k[1] + "/input?singlecourse_id=" + sid));
        }
        mvc.perform(get("/admin/kejianTemplate/deleteeducation").session(session).param("coursesimple_id", "" + n.getCoursesimple_id()))
                .andExpect(redirectedUrl(list));
        mvc.perform(get("/admin/kejianTemplate/delete").session(session).param("coursesimple_id", "" + src1.getCoursesimple_id()))
                .andExpect(redirectedUrl("/admin/kejianTemplate"));
        assertNull(coursesimpleDao.findOne(n.getCoursesimple_id()));
        assertNull(coursesimpleDao.findOne(src1.getCoursesimple_id()));
        mvc.perform(get("/admin/kejianTemplate/deleteCousereducation").session(session).param("singlecourse_id", sid))
                .andExpect(redirectedUrl("/admin/kejianTemplate/education"));
        assertNull(singlecourseDao.findOne(e.getSinglecourse_id()));
        assertTrue(coursesimpleDao.findByCoursesimple(e.getSinglecourse_id()).isEmpty());
    }
}
