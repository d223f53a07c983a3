/*
 * Drives the admin courseware (kejian) controller through MockMvc: boards, audio and video items,
 * scores with their pages, remarks and uploaded files, all attached to single courses the tests
 * save. send adds alternating name/value parameters and the shared session to any request builder,
 * and upload wraps a byte array as the multipart part myFile. attr reads a model attribute and has
 * matches body text. Uploaded files are read back through fetch and compared byte for byte, and
 * stored rows are checked through the DAOs after the requests.
 */
package pelmetix.web.admin;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.ResultMatcher;

import pelmetix.AbstractMvcTest;
import pelmetix.api.MusicxmlApi;
import pelmetix.dao.AudioBaseDao;
import pelmetix.dao.CoursesimpleDao;
import pelmetix.dao.GradleDao;
import pelmetix.dao.ItempageDao;
import pelmetix.dao.MusicinstrumentDao;
import pelmetix.dao.PulicourseDao;
import pelmetix.dao.RemarkDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.model.Audiobase;
import pelmetix.model.Coursesimple;
import pelmetix.model.Gradle;
import pelmetix.model.Itempage;
import pelmetix.model.Musicinstrument;
import pelmetix.model.Pulicourse;
import pelmetix.model.Remark;
import pelmetix.model.Singlecourse;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class KeJianActionTest extends AbstractMvcTest {
    @Autowired private SinglecourseDao singlecourseDao;
    @Autowired private CoursesimpleDao coursesimpleDao;
    @Autowired private AudioBaseDao audioBaseDao;
    @Autowired private PulicourseDao pulicourseDao;
    @Autowired private ItempageDao itempageDao;
    @Autowired private RemarkDao remarkDao;
    @Autowired private GradleDao gradleDao;
    @Autowired private MusicinstrumentDao musicinstrumentDao;

    /**
     * Each test gets its own course, so lists filtered by course id see only what that test adds.
     */
    private Singlecourse course() {
        Singlecourse s = new Singlecourse();
        s.setCoursename(unique("课件课"));
        return singlecourseDao.save(s);
    }

    /**
     * Scores are created with type 3, the coursetype the remark pages use for scores.
     */
    private Pulicourse score(Singlecourse c, String name) {
        Pulicourse p = new Pulicourse();
        p.setSinglecourse(c);
        p.setName(name);
        p.setType(3);
        return pulicourseDao.save(p);
    }

    /**
     * kv alternates parameter name and value, each value turned into text by string concatenation;
     * an odd count throws ArrayIndexOutOfBoundsException. The session is attached last, so callers
     * pass bare builders.
     */
    private ResultActions send(MockHttpServletRequestBuilder b, Object... kv) throws Exception {
        for (int i = 0; i < kv.length; i += 2) {
            b.param((String) kv[i], "" + kv[i + 1]);
        }
        return mvc.perform(b.session(session));
    }

    /**
     * The part is always named myFile and has no content type; name sets the original file name,
     * and the audio test shows its .mp3 extension carried into the stored URL.
     */
    private ResultActions upload(String url, String name, byte[] bytes, Object... kv) throws Exception {
        return send(fileUpload(url).file(new MockMultipartFile("myFile", name, null, bytes)), kv);
    }

    /**
     * Returns the named model attribute of a finished request, or null when the model lacks it.
     */
    private static Object attr(ResultActions r, String name) {
        return r.andReturn().getModelAndView().getModel().get(name);
    }

    private static ResultMatcher has(String text) {
        return content().string(containsString(text));
    }

    @Test
    public void boardsAudioAndScoresAreListedAddedAndDeleted() throws Exception {
        Long sid = course().getSinglecourse_id();
        // The input page already creates a board for the course and passes it as coursesimple.
        // Saving with its id names that row, while saving with only singlecourse_id adds a second
        // one, hence a list of 2.
        Coursesimple b = (Coursesimple) attr(send(get("/admin/kejian/bs/input"), "singlecourse_id", sid)
                .andExpect(view().name("admin/kejian_bs_input")).andExpect(has("/admin/kejian/bs/save")), "coursesimple");
        send(post("/admin/kejian/bs/save"), "coursesimple_id", b.getCoursesimple_id(), "name", "板书甲")
                .andExpect(redirectedUrl("/admin/kejian/bs"));
        send(post("/admin/kejian/bs/save"), "singlecourse_id", sid, "name", "板书乙").andExpect(redirectedUrl("/admin/kejian/bs"));
        send(get("/admin/kejian/bs"), "singlecourse_id", sid).andExpect(view().name("admin/kejian_bs_list"))
                .andExpect(model().attribute("coursesimple", hasSize(2))).andExpect(has("板书甲")).andExpect(has("板书乙"));

        Audiobase a = (Audiobase) attr(send(get("/admin/kejian/ysp/input"), "singlecourse_id", sid)
                .andExpect(view().name("admin/kejian_ysp_input")), "audiobase");
        send(post("/admin/kejian/ysp/save"), "audiobase_id", a.getAudiobase_id(), "name", "音频甲", "type", 1, "audiourl", "a.mp3")
                .andExpect(redirectedUrl("/admin/kejian/ysp"));
        send(get("/admin/kejian/ysp"), "singlecourse_id", sid).andExpect(view().name("admin/kejian_ysp_list")).andExpect(has("音频甲"));

        Pulicourse p = (Pulicourse) attr(send(get("/admin/kejian/pl/input"), "singlecourse_id", sid)
                .andExpect(view().name("admin/kejian_pl_input")), "pulicourse");
        send(post("/admin/kejian/pl/save"), "pulicourse_id", p.getPulicourse_id(), "name", "谱例甲", "type", 3)
                .andExpect(redirectedUrl("/admin/kejian/pl"));
        send(get("/admin/kejian/pl"), "singlecourse_id", sid).andExpect(view().name("admin/kejian_pl_list")).andExpect(has("谱例甲"));

        // Only the board delete's response is checked; the DAO lookups below confirm that all
        // three rows are gone.
        send(get("/admin/kejian/bs/delete"), "coursesimple_id", b.getCoursesimple_id()).andExpect(status().is3xxRedirection());
        send(get("/admin/kejian/ysp/delete"), "audiobase_id", a.getAudiobase_id());
        send(get("/admin/kejian/pl/delete"), "pulicourse_id", p.getPulicourse_id());
        assertNull(coursesimpleDao.findOne(b.getCoursesimple_id()));
        assertNull(audioBaseDao.findOne(a.getAudiobase_id()));
        assertNull(pulicourseDao.findOne(p.getPulicourse_id()));
    }

    @Test
    public void audioUploadsAreStoredAndServed() throws Exception {
        Singlecourse c = course();
        Audiobase a = new Audiobase();
        a.setSinglecourse(c);
        audioBaseDao.save(a);
        // The audio id is sent under the coursesimple_id name; urlType yspwavurl is what routes
        // the later upload redirect back to the audio input page.
        send(get("/admin/kejian/ysp/select/audiourl"), "coursesimple_id", a.getAudiobase_id())
                .andExpect(view().name("admin/kejian_AVfile_uploading")).andExpect(model().attribute("urlType", "yspwavurl"))
                .andExpect(has("name=\"myFile\"")).andExpect(has("multipart/form-data"));
        byte[] bytes = "ID3 音频".getBytes("UTF-8");
        upload("/admin/kejian/uploading/frequency", "a.mp3", bytes, "coursesimple_id", a.getAudiobase_id(),
                "singlecourse_id", c.getSinglecourse_id(), "urlType", "yspwavurl").andExpect(redirectedUrl(
                "/admin/kejian/ysp/input?audiobase_id=" + a.getAudiobase_id() + "&singlecourse_id=" + c.getSinglecourse_id()));
        String url = audioBaseDao.findOne(a.getAudiobase_id()).getAudiourl();
        // The stored URL points at the local file service and carries an Expires query, and
        // fetching it must return the uploaded bytes unchanged.
        assertTrue(url, url.startsWith("http://127.0.0.1:18082/pelmetix/Frequency/") && url.contains(".mp3?Expires="));
        assertArrayEquals(bytes, fetch(url));
    }

    @Test
    public void scoreAudioAndPagesAreKept() throws Exception {
        Pulicourse p = score(course(), unique("谱例"));
        Long pid = p.getPulicourse_id();
        // Opening the score audio form creates an audio row that is already linked to the score.
        Audiobase a = (Audiobase) attr(send(get("/admin/kejian/pl/audio/input"), "pulicourse_id", pid)
                .andExpect(view().name("admin/kejian_pl_audiobase_input")), "audiobase");
        assertEquals(pid, audioBaseDao.findOne(a.getAudiobase_id()).getPulicourse().getPulicourse_id());
        send(post("/admin/kejian/pl/audio/save"), "audiobase_id", a.getAudiobase_id(), "pulicourse_id", pid, "name", "伴奏")
                .andExpect(redirectedUrl("/admin/kejian/pl"));
        assertEquals("伴奏", audioBaseDao.findOne(a.getAudiobase_id()).getName());
        byte[] bytes = {1, 2, 3, 4};
        // With urlType plaudiourl, the same upload endpoint redirects to the score's audio form
        // instead.
        upload("/admin/kejian/uploading/frequency", "b.mp3", bytes, "coursesimple_id", a.getAudiobase_id(), "urlType", "plaudiourl")
                .andExpect(redirectedUrl("/admin/kejian/pl/audio/input?pulicourse_id=" + pid));
        assertArrayEquals(bytes, fetch(audioBaseDao.findOne(a.getAudiobase_id()).getAudiourl()));

        // Saving page 2 adds one page row for the score; deleting its image below removes that row
        // entirely.
        send(post("/admin/kejian/pl/itmpage/save"), "pulicourse_id", pid, "page", 2, "image", "p2.png")
                .andExpect(redirectedUrl("/admin/kejian/pl"));
        List<Itempage> pages = itempageDao.findItempage(pid);
        assertEquals(1, pages.size());
        send(get("/admin/kejian/pl/itmpage/input"), "pulicourse_id", pid)
                .andExpect(view().name("admin/kejian_pl_itmpage_input")).andExpect(has("p2.png"));
        send(get("/admin/kejian/pl/delete/pageimgurl"), "itempage_id", pages.get(0).getItempage_id())
                .andExpect(redirectedUrl("/admin/kejian/pl/itmpage/input?pulicourse_id=" + pid));
        assertTrue(itempageDao.findItempage(pid).isEmpty());
    }

    @Test
    public void musicXmlScoreIsUploadedAnalysedAndItsJsonStored() throws Exception {
        Pulicourse p = score(course(), unique("谱例"));
        Itempage page = new Itempage();
        page.setPulicourse(p);
        Long iid = itempageDao.save(page).getItempage_id();
        String pages = "/admin/kejian/pl/itmpage/input?pulicourse_id=" + p.getPulicourse_id();
        // Before a MusicXML file is attached, the analysis page refuses and shows a hint.
        send(get("/admin/kejian/pl/select/itempage"), "itempage_id", iid)
                .andExpect(view().name("admin/hint")).andExpect(has("请先选择解析文件"));
        send(get("/admin/kejian/pl/select/itempage/musicxmlurl"), "itempage_id", iid)
                .andExpect(view().name("admin/kejian_pl_itmpagefile_uploading")).andExpect(has("name=\"myFile\""));
        // The sample file is read from the main resources, so the same bytes can be compared after
        // the round trip.
        byte[] xml = Files.readAllBytes(Paths.get("src/main/resources/cacert/simple2.xml"));
        upload("/admin/kejian/uploading/itmpage", "s.xml", xml, "coursesimple_id", iid, "urlType", "itempageurlMusic")
                .andExpect(redirectedUrl(pages));
        String xmlUrl = itempageDao.findOne(iid).getMusicxmlurl();
        assertArrayEquals(xml, fetch(xmlUrl));

        send(get("/admin/kejian/pl/select/itempage"), "itempage_id", iid).andExpect(view().name("admin/kejian_pl_itmpagefile_analysis"))
                .andExpect(model().attribute("musicxmlurl", xmlUrl)).andExpect(has("name=\"pixelX\""));
        // The assertion below passes the same six analysis numbers to MusicxmlApi.parse, so the
        // stored JSON must equal that call's output.
        send(post("/admin/kejian/uploading/itmpage/analysis"), "coursesimple_id", iid, "urlType", "itempageurl", "musicxmlurl", xmlUrl,
                "x", 100, "y", 100, "line", 200, "createtime", 0.48, "pixelX", 1194, "pixelY", 1545).andExpect(redirectedUrl(pages));
        String json = new String(fetch(itempageDao.findOne(iid).getUrl()), "UTF-8");
        assertTrue(json, json.startsWith("[{\"row\":0,\"node\":0,\"width\":260,\"myNodeList\":[{\"x\":180.0,"));
        assertEquals(new MusicxmlApi().parse(100, 100, 200, 0.48, 1194, 1545), json);
    }

    @Test
    public void emptyUploadsAndBadPageOrdersKeepWhatIsStored() throws Exception {
        Pulicourse p = score(course(), unique("谱例"));
        Audiobase a = new Audiobase();
        a.setAudiourl("a.mp3");
        audioBaseDao.save(a);
        Itempage page = new Itempage();
        page.setPulicourse(p);
        page.setImage("p1.png");
        page.setMusicxmlurl("s.xml");
        itempageDao.save(page);
        // Both endpoints refuse zero-byte uploads with a hint, and the URLs set above stay as they
        // were.
        upload("/admin/kejian/uploading/frequency", "a.mp3", new byte[0], "coursesimple_id", a.getAudiobase_id(), "urlType", "yspwavurl")
                .andExpect(view().name("admin/hint")).andExpect(has("文件不能为空"));
        upload("/admin/kejian/uploading/itmpage", "s.xml", new byte[0], "coursesimple_id", page.getItempage_id(),
                "urlType", "itempageurlMusic").andExpect(view().name("admin/hint"));
        assertEquals("a.mp3", audioBaseDao.findOne(a.getAudiobase_id()).getAudiourl());
        assertEquals("s.xml", itempageDao.findOne(page.getItempage_id()).getMusicxmlurl());
        // fail throws AssertionError, which is not an Exception, so the catch below absorbs only
        // an exception raised by the request itself.
        try {
            send(post("/admin/kejian/updatePl"), "pulicourse_id", p.getPulicourse_id(), "itempageurl", "p2.png,p3.png", "itemorders", "1,x");
            fail("a non-numeric order is refused");
        } catch (Exception e) {
            // the failed update leaves the pages as they were
        }
        // The refused update must not have replaced the single p1.png page.
        List<Itempage> pages = itempageDao.findItempage(p.getPulicourse_id());
        assertTrue(pages.size() == 1 && "p1.png".equals(pages.get(0).getImage()));
    }

    @Test
    public void remarksAreAddedToEachKindAndDeleted() throws Exception {
        Singlecourse c = course();
        Coursesimple b = new Coursesimple();
        b.setSinglecourse(c);
        coursesimpleDao.save(b);
        Audiobase a = new Audiobase();
        a.setSinglecourse(c);
        a.setType(2);
        audioBaseDao.save(a);
        Pulicourse p = score(c, "谱例丙");
        // Each row holds the URL segment, the item id and the coursetype for that kind: 0 for
        // boards, 2 for audio, 3 for scores.
        Object[][] kinds = {{"bs", b.getCoursesimple_id(), 0}, {"ysp", a.getAudiobase_id(), 2}, {"pl", p.getPulicourse_id(), 3}};
        for (Object[] k : kinds) {
            String page = "/admin/kejian/" + k[0] + "/remark?coursesimple_id=" + k[1];
            send(post("/admin/kejian/remark/save"), "coursesimple_id", k[1], "coursetype", k[2], "tag", 1, "content", "总结" + k[0])
                    .andExpect(redirectedUrl(page));
            send(get(page)).andExpect(view().name("admin/kejian_remark")).andExpect(model().attribute("remark", hasSize(1)))
                    .andExpect(model().attribute("coursetype", k[2])).andExpect(has("总结" + k[0]));
        }
        // With tag 0 the content is stored as the remark's voice; it is the score's second remark,
        // which the next line reads as index 1 of findAllpl.
        send(post("/admin/kejian/remark/save"), "coursesimple_id", p.getPulicourse_id(), "coursetype", 3, "tag", 0, "content", "voice.mp3");
        List<Remark> pl = remarkDao.findAllpl(p.getPulicourse_id());
        assertEquals("voice.mp3", pl.get(1).getVoice());
        send(get("/admin/kejian/remark/delete"), "remark_id", pl.get(1).getRemark_id())
                .andExpect(redirectedUrl("/admin/kejian/pl/remark?coursesimple_id=" + p.getPulicourse_id()));
        assertEquals(1, remarkDao.findAllpl(p.getPulicourse_id()).size());
        // a score's remarks go with it (Pulicourse.remarks is mapped by Remark.pulicourse)
        send(get("/admin/kejian/pl/delete"), "pulicourse_id", p.getPulicourse_id());
        assertNull(pulicourseDao.findOne(p.getPulicourse_id()));
        assertNull(remarkDao.findOne(pl.get(0).getRemark_id()));
    }

    @Test
    public void onePageManagerAddsEditsFiltersAndDeletes() throws Exception {
        // The manager page shows the instrument and stage names, so the course is tied to a grade
        // that carries the instrument id.
        Musicinstrument m = new Musicinstrument();
        m.setName(unique("钢琴"));
        musicinstrumentDao.save(m);
        Gradle g = new Gradle();
        g.setCname(unique("一级"));
        g.setMusicinstrment_id(m.getMusicinstrment_id());
        gradleDao.save(g);
        Singlecourse c = course();
        c.setGrade(g);
        Long sid = singlecourseDao.save(c).getSinglecourse_id();
        String list = "/admin/kejian/select?singlecourse_id=" + sid;
        // Each save carries a tag, t1 on the board and the score and t2 on the video, and the tag
        // filters below depend on these.
        send(post("/admin/kejian/saveBs"), "singlecourse_id", sid, "name", "板书丁", "tags", "t1").andExpect(redirectedUrl(list));
        send(post("/admin/kejian/saveYsp"), "singlecourse_id", sid, "name", "视频丁", "type", 2, "audiobaseaudiourl", "v.mp4",
                "tags", "t2").andExpect(redirectedUrl(list));
        send(post("/admin/kejian/savePl"), "singlecourse_id", sid, "name", "谱例丁", "type", 3, "itempageurl", "p1.png,p2.png",
                "itemorders", "1,2", "audiobaseaudiourl", "a.mp3", "audiourassist", "as.mp3", "audiourmeter", "me.mp3", "tags", "t1")
                .andExpect(redirectedUrl(list));
        Coursesimple b = coursesimpleDao.findByCoursesimple(sid).get(0);
        Audiobase a = audioBaseDao.findByAudiobase(sid).get(0);
        Pulicourse p = pulicourseDao.findByPulicourse(sid).get(0);
        send(get(list)).andExpect(view().name("admin/courseware/courseware_list"))
                .andExpect(model().attribute("musicinstrument", m.getName())).andExpect(model().attribute("gradlename", g.getCname()))
                .andExpect(has("板书丁")).andExpect(has("视频丁")).andExpect(has("谱例丁")).andExpect(has("/admin/kejianTemplate/uploading/pic"));
        // Filtering by t1 keeps the board and the score and drops the t2 video.
        send(get(list + "&tags=t1")).andExpect(model().attribute("coursesimples", hasSize(1)))
                .andExpect(model().attribute("audiobases", hasSize(0))).andExpect(model().attribute("pulicourses", hasSize(1)));
        // With an unused tag no board is listed, yet the audio list still holds the one video
        // item.
        send(get("/admin/kejian/selectByTags"), "singlecourse_id", sid, "tags", "t9")
                .andExpect(model().attribute("coursesimples", hasSize(0))).andExpect(model().attribute("audiobases", hasSize(1)));

        send(get("/admin/kejian/getBsById"), "coursesimple_id", b.getCoursesimple_id()).andExpect(jsonPath("$.name").value("板书丁"));
        send(get("/admin/kejian/getYspById"), "audiobase_id", a.getAudiobase_id()).andExpect(jsonPath("$.audiourl").value("v.mp4"));
        // The page images come back joined with a trailing comma, and the three audio URLs map to
        // audiourl, audiourassist and audiourmeter.
        send(get("/admin/kejian/getPlById"), "pulicourse_id", p.getPulicourse_id())
                .andExpect(jsonPath("$.itempageurl").value("p1.png,p2.png,")).andExpect(jsonPath("$.audiourl").value("a.mp3"))
                .andExpect(jsonPath("$.audiourassist").value("as.mp3")).andExpect(jsonPath("$.audiourmeter").value("me.mp3"));
        send(post("/admin/kejian/updateBs"), "coursesimple_id", b.getCoursesimple_id(), "name", "板书戊").andExpect(redirectedUrl(list));
        send(post("/admin/kejian/updateYsp"), "audiobase_id", a.getAudiobase_id(), "audiobaseaudiourl", "w.mp4", "imgurl", "w.png")
                .andExpect(redirectedUrl(list));
        // The update replaces both pages with the single p3.png page and sets the score's audio
        // URL to b.mp3.
        send(post("/admin/kejian/updatePl"), "pulicourse_id", p.getPulicourse_id(), "itempageurl", "p3.png", "itemorders", "1",
                "audiobaseaudiourl", "b.mp3").andExpect(redirectedUrl(list));
        assertEquals("板书戊", coursesimpleDao.findOne(b.getCoursesimple_id()).getName());
        Audiobase edited = audioBaseDao.findOne(a.getAudiobase_id());
        assertEquals("w.mp4 w.png", edited.getAudiourl() + " " + edited.getImgurl());
        List<Itempage> pages = itempageDao.findItempage(p.getPulicourse_id());
        assertTrue(pages.size() == 1 && "p3.png".equals(pages.get(0).getImage()));
        assertEquals("b.mp3", audioBaseDao.findByPulicourse(p.getPulicourse_id()).get(0).getAudiourl());

        // bsinput creates a board and returns it under coursesimple; bssave then names that board
        // by its id.
        Coursesimple n = (Coursesimple) attr(send(get("/admin/kejian/bsinput"), "singlecourse_id", sid)
                .andExpect(view().name("admin/courseware/courseware_list")).andExpect(has("/admin/kejian/bssave")), "coursesimple");
        send(post("/admin/kejian/bssave"), "coursesimple_id", n.getCoursesimple_id(), "name", "板书己").andExpect(redirectedUrl(list));
        assertEquals("板书己", coursesimpleDao.findOne(n.getCoursesimple_id()).getName());

        // One request deletes the board, the audio item and the score together, by their ids.
        send(get("/admin/kejian/del"), "coursesimple_id", b.getCoursesimple_id(), "audiobase_id", a.getAudiobase_id(),
                "pulicourse_id", p.getPulicourse_id()).andExpect(redirectedUrl(list));
        assertNull(coursesimpleDao.findOne(b.getCoursesimple_id()));
        assertNull(audioBaseDao.findOne(a.getAudiobase_id()));
        assertNull(pulicourseDao.findOne(p.getPulicourse_id()));
    }
}
