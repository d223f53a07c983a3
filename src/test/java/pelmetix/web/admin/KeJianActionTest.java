package pelmetix.web.admin;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.util.StreamUtils;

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

    private Singlecourse course() {
        Singlecourse s = new Singlecourse();
        s.setCoursename(unique("课件课"));
        return singlecourseDao.save(s);
    }

    private Pulicourse score(Singlecourse c, String name, int type) {
        Pulicourse p = new Pulicourse();
        p.setSinglecourse(c);
        p.setName(name);
        p.setType(type);
        return pulicourseDao.save(p);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return StreamUtils.copyToByteArray(in);
        }
    }

    @Test
    public void boardsAudioAndScoresAreListedAddedAndDeleted() throws Exception {
        Singlecourse c = course();
        long sid = c.getSinglecourse_id();
        Coursesimple board = (Coursesimple) mvc.perform(get("/admin/kejian/bs/input").session(session).param("singlecourse_id", "" + sid))
                .andExpect(view().name("admin/kejian_bs_input")).andExpect(content().string(containsString("/admin/kejian/bs/save")))
                .andReturn().getModelAndView().getModel().get("coursesimple");
        mvc.perform(post("/admin/kejian/bs/save").session(session).param("coursesimple_id", "" + board.getCoursesimple_id())
                .param("name", "板书甲").param("type", "0")).andExpect(redirectedUrl("/admin/kejian/bs"));
        mvc.perform(post("/admin/kejian/bs/save").session(session).param("singlecourse_id", "" + sid).param("name", "板书乙"))
                .andExpect(redirectedUrl("/admin/kejian/bs"));
        mvc.perform(get("/admin/kejian/bs").session(session).param("singlecourse_id", "" + sid))
                .andExpect(view().name("admin/kejian_bs_list")).andExpect(model().attribute("coursesimple", hasSize(2)))
                .andExpect(content().string(containsString("板书甲"))).andExpect(content().string(containsString("板书乙")));

        Audiobase audio = (Audiobase) mvc.perform(get("/admin/kejian/ysp/input").session(session).param("singlecourse_id", "" + sid))
                .andExpect(view().name("admin/kejian_ysp_input")).andReturn().getModelAndView().getModel().get("audiobase");
        mvc.perform(post("/admin/kejian/ysp/save").session(session).param("audiobase_id", "" + audio.getAudiobase_id())
                .param("name", "音频甲").param("type", "1").param("audiourl", "a.mp3")).andExpect(redirectedUrl("/admin/kejian/ysp"));
        mvc.perform(get("/admin/kejian/ysp").session(session).param("singlecourse_id", "" + sid))
                .andExpect(view().name("admin/kejian_ysp_list")).andExpect(content().string(containsString("音频甲")));

        Pulicourse pl = (Pulicourse) mvc.perform(get("/admin/kejian/pl/input").session(session).param("singlecourse_id", "" + sid))
                .andExpect(view().name("admin/kejian_pl_input")).andReturn().getModelAndView().getModel().get("pulicourse");
        mvc.perform(post("/admin/kejian/pl/save").session(session).param("pulicourse_id", "" + pl.getPulicourse_id())
                .param("name", "谱例甲").param("type", "3")).andExpect(redirectedUrl("/admin/kejian/pl"));
        mvc.perform(get("/admin/kejian/pl").session(session).param("singlecourse_id", "" + sid))
                .andExpect(view().name("admin/kejian_pl_list")).andExpect(content().string(containsString("谱例甲")));

        mvc.perform(get("/admin/kejian/bs/delete").session(session).param("coursesimple_id", "" + board.getCoursesimple_id()))
                .andExpect(status().is3xxRedirection());
        mvc.perform(get("/admin/kejian/ysp/delete").session(session).param("audiobase_id", "" + audio.getAudiobase_id()));
        mvc.perform(get("/admin/kejian/pl/delete").session(session).param("pulicourse_id", "" + pl.getPulicourse_id()));
        assertNull(coursesimpleDao.findOne(board.getCoursesimple_id()));
        assertNull(audioBaseDao.findOne(audio.getAudiobase_id()));
        assertNull(pulicourseDao.findOne(pl.getPulicourse_id()));
    }

    @Test
    public void audioUploadsAreStoredAndServed() throws Exception {
        Singlecourse c = course();
        Audiobase a = new Audiobase();
        a.setSinglecourse(c);
        audioBaseDao.save(a);
        mvc.perform(get("/admin/kejian/ysp/select/audiourl").session(session).param("coursesimple_id", "" + a.getAudiobase_id()))
                .andExpect(view().name("admin/kejian_AVfile_uploading")).andExpect(model().attribute("urlType", "yspwavurl"))
                .andExpect(content().string(containsString("name=\"myFile\"")))
                .andExpect(content().string(containsString("multipart/form-data")));
        byte[] bytes = "ID3 音频".getBytes("UTF-8");
        mvc.perform(fileUpload("/admin/kejian/uploading/frequency").file(new MockMultipartFile("myFile", "a.mp3", "audio/mpeg", bytes))
                .session(session).param("coursesimple_id", "" + a.getAudiobase_id()).param("singlecourse_id", "" + c.getSinglecourse_id())
                .param("urlType", "yspwavurl"))
                .andExpect(redirectedUrl("/admin/kejian/ysp/input?audiobase_id=" + a.getAudiobase_id() + "&singlecourse_id=" + c.getSinglecourse_id()));
        String url = audioBaseDao.findOne(a.getAudiobase_id()).getAudiourl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18082/pelmetix/Frequency/") && url.contains(".mp3?Expires="));
        assertArrayEquals(bytes, fetch(url));
    }

    @Test
    public void scoreAudioAndPagesAreKept() throws Exception {
        Pulicourse p = score(course(), unique("谱例"), 3);
        String pid = "" + p.getPulicourse_id();
        Audiobase a = (Audiobase) mvc.perform(get("/admin/kejian/pl/audio/input").session(session).param("pulicourse_id", pid))
                .andExpect(view().name("admin/kejian_pl_audiobase_input")).andReturn().getModelAndView().getModel().get("audiobase");
        assertEquals(p.getPulicourse_id(), audioBaseDao.findOne(a.getAudiobase_id()).getPulicourse().getPulicourse_id());
        mvc.perform(get("/admin/kejian/pl/audio/input").session(session).param("pulicourse_id", pid))
                .andExpect(model().attribute("audiobase", org.hamcrest.Matchers.hasProperty("audiobase_id", org.hamcrest.Matchers.is(a.getAudiobase_id()))));
        mvc.perform(post("/admin/kejian/pl/audio/save").session(session).param("audiobase_id", "" + a.getAudiobase_id())
                .param("pulicourse_id", pid).param("name", "伴奏").param("category", "audio")).andExpect(redirectedUrl("/admin/kejian/pl"));
        assertEquals("伴奏", audioBaseDao.findOne(a.getAudiobase_id()).getName());
        byte[] bytes = {1, 2, 3, 4};
        mvc.perform(fileUpload("/admin/kejian/uploading/frequency").file(new MockMultipartFile("myFile", "b.mp3", "audio/mpeg", bytes))
                .session(session).param("coursesimple_id", "" + a.getAudiobase_id()).param("urlType", "plaudiourl"))
                .andExpect(redirectedUrl("/admin/kejian/pl/audio/input?pulicourse_id=" + pid));
        assertArrayEquals(bytes, fetch(audioBaseDao.findOne(a.getAudiobase_id()).getAudiourl()));

        mvc.perform(post("/admin/kejian/pl/itmpage/save").session(session).param("pulicourse_id", pid).param("page", "2").param("image", "p2.png"))
                .andExpect(redirectedUrl("/admin/kejian/pl"));
        List<Itempage> pages = itempageDao.findItempage(p.getPulicourse_id());
        assertEquals(1, pages.size());
        mvc.perform(get("/admin/kejian/pl/itmpage/input").session(session).param("pulicourse_id", pid))
                .andExpect(view().name("admin/kejian_pl_itmpage_input")).andExpect(content().string(containsString("p2.png")));
        mvc.perform(get("/admin/kejian/pl/delete/pageimgurl").session(session).param("itempage_id", "" + pages.get(0).getItempage_id()))
                .andExpect(redirectedUrl("/admin/kejian/pl/itmpage/input?pulicourse_id=" + pid));
        assertTrue(itempageDao.findItempage(p.getPulicourse_id()).isEmpty());
    }

    @Test
    public void musicXmlScoreIsUploadedAnalysedAndItsJsonStored() throws Exception {
        Pulicourse p = score(course(), unique("谱例"), 3);
        Itempage page = new Itempage();
        page.setPulicourse(p);
        itempageDao.save(page);
        String iid = "" + page.getItempage_id();
        mvc.perform(get("/admin/kejian/pl/select/itempage").session(session).param("itempage_id", iid))
                .andExpect(view().name("admin/hint")).andExpect(content().string(containsString("请先选择解析文件")));
        mvc.perform(get("/admin/kejian/pl/select/itempage/musicxmlurl").session(session).param("itempage_id", iid))
                .andExpect(view().name("admin/kejian_pl_itmpagefile_uploading")).andExpect(content().string(containsString("name=\"myFile\"")));
        byte[] xml = Files.readAllBytes(Paths.get("src/main/resources/cacert/simple2.xml"));
        mvc.perform(fileUpload("/admin/kejian/uploading/itmpage").file(new MockMultipartFile("myFile", "s.xml", "text/xml", xml))
                .session(session).param("coursesimple_id", iid).param("urlType", "itempageurlMusic"))
                .andExpect(redirectedUrl("/admin/kejian/pl/itmpage/input?pulicourse_id=" + p.getPulicourse_id()));
        String xmlUrl = itempageDao.findOne(page.getItempage_id()).getMusicxmlurl();
        assertArrayEquals(xml, fetch(xmlUrl));

        mvc.perform(get("/admin/kejian/pl/select/itempage").session(session).param("itempage_id", iid))
                .andExpect(view().name("admin/kejian_pl_itmpagefile_analysis")).andExpect(model().attribute("musicxmlurl", xmlUrl))
                .andExpect(content().string(containsString("name=\"pixelX\"")));
        mvc.perform(post("/admin/kejian/uploading/itmpage/analysis").session(session).param("coursesimple_id", iid)
                .param("urlType", "itempageurl").param("musicxmlurl", xmlUrl).param("x", "100").param("y", "100").param("line", "200")
                .param("createtime", "0.48").param("pixelX", "1194").param("pixelY", "1545"))
                .andExpect(redirectedUrl("/admin/kejian/pl/itmpage/input?pulicourse_id=" + p.getPulicourse_id()));
        String json = new String(fetch(itempageDao.findOne(page.getItempage_id()).getUrl()), "UTF-8");
        assertTrue(json, json.startsWith("[{\"row\":0,\"node\":0,\"width\":260,\"myNodeList\":[{\"x\":180.0,"));
        assertEquals(new MusicxmlApi().parse(100, 100, 200, 0.48, 1194, 1545), json);
    }

    @Test
    public void remarksAreAddedToEachKindAndDeleted() throws Exception {
        Singlecourse c = course();
        Coursesimple b = new Coursesimple();
        b.setSinglecourse(c);
        b.setName("板书丙");
        coursesimpleDao.save(b);
        Audiobase a = new Audiobase();
        a.setSinglecourse(c);
        a.setType(2);
        audioBaseDao.save(a);
        Pulicourse p = score(c, "谱例丙", 3);
        String[][] kinds = {{"bs", "" + b.getCoursesimple_id(), "0"}, {"ysp", "" + a.getAudiobase_id(), "2"}, {"pl", "" + p.getPulicourse_id(), "3"}};
        for (String[] k : kinds) {
            String page = "/admin/kejian/" + k[0] + "/remark?coursesimple_id=" + k[1];
            mvc.perform(post("/admin/kejian/remark/save").session(session).param("coursesimple_id", k[1]).param("coursetype", k[2])
                    .param("tag", "1").param("content", "总结" + k[0])).andExpect(redirectedUrl(page));
            mvc.perform(post("/admin/kejian/remark/save").session(session).param("coursesimple_id", k[1]).param("coursetype", k[2])
                    .param("tag", "0").param("content", "voice.mp3")).andExpect(redirectedUrl(page));
            mvc.perform(get(page).session(session)).andExpect(view().name("admin/kejian_remark"))
                    .andExpect(model().attribute("remark", hasSize(2))).andExpect(model().attribute("coursetype", Integer.parseInt(k[2])))
                    .andExpect(content().string(containsString("总结" + k[0])));
        }
        List<Remark> pl = remarkDao.findAllpl(p.getPulicourse_id());
        assertEquals("voice.mp3", pl.get(1).getVoice());
        mvc.perform(get("/admin/kejian/remark/delete").session(session).param("remark_id", "" + pl.get(1).getRemark_id()))
                .andExpect(redirectedUrl("/admin/kejian/pl/remark?coursesimple_id=" + p.getPulicourse_id()));
        assertEquals(1, remarkDao.findAllpl(p.getPulicourse_id()).size());
        // a score's remarks go with it (Pulicourse.remarks is mapped by Remark.pulicourse)
        mvc.perform(get("/admin/kejian/pl/delete").session(session).param("pulicourse_id", "" + p.getPulicourse_id()));
        assertNull(pulicourseDao.findOne(p.getPulicourse_id()));
        assertNull(remarkDao.findOne(pl.get(0).getRemark_id()));
    }

    @Test
    public void onePageManagerAddsEditsFiltersAndDeletes() throws Exception {
        Musicinstrument m = new Musicinstrument();
        m.setName(unique("钢琴"));
        musicinstrumentDao.save(m);
        Gradle g = new Gradle();
        g.setCname(unique("一级"));
        g.setPeriods("12");
        g.setMusicinstrment_id(m.getMusicinstrment_id());
        gradleDao.save(g);
        Singlecourse c = course();
        c.setGrade(g);
        singlecourseDao.save(c);
        String sid = "" + c.getSinglecourse_id(), list = "/admin/kejian/select?singlecourse_id=" + sid;
        mvc.perform(post("/admin/kejian/saveBs").session(session).param("singlecourse_id", sid).param("name", "板书丁").param("tags", "t1"))
                .andExpect(redirectedUrl(list));
        mvc.perform(post("/admin/kejian/saveYsp").session(session).param("singlecourse_id", sid).param("name", "视频丁")
                .param("type", "2").param("audiobaseaudiourl", "v.mp4").param("tags", "t2")).andExpect(redirectedUrl(list));
        mvc.perform(post("/admin/kejian/savePl").session(session).param("singlecourse_id", sid).param("name", "谱例丁").param("type", "3")
                .param("itempageurl", "p1.png,p2.png").param("itemorders", "1,2").param("audiobaseaudiourl", "a.mp3").param("tags", "t1"))
                .andExpect(redirectedUrl(list));
        Coursesimple b = coursesimpleDao.findByCoursesimple(c.getSinglecourse_id()).get(0);
        Audiobase a = audioBaseDao.findByAudiobase(c.getSinglecourse_id()).get(0);
        Pulicourse p = pulicourseDao.findByPulicourse(c.getSinglecourse_id()).get(0);
        mvc.perform(get(list).session(session)).andExpect(view().name("admin/courseware/courseware_list"))
                .andExpect(model().attribute("musicinstrument", m.getName())).andExpect(model().attribute("gradlename", g.getCname()))
                .andExpect(content().string(containsString("板书丁"))).andExpect(content().string(containsString("视频丁")))
                .andExpect(content().string(containsString("谱例丁"))).andExpect(content().string(containsString("/admin/kejianTemplate/uploading/pic")));
        mvc.perform(get(list + "&tags=t1").session(session)).andExpect(model().attribute("coursesimples", hasSize(1)))
                .andExpect(model().attribute("audiobases", hasSize(0))).andExpect(model().attribute("pulicourses", hasSize(1)));
        mvc.perform(get("/admin/kejian/selectByTags").session(session).param("singlecourse_id", sid).param("tags", "t9"))
                .andExpect(model().attribute("coursesimples", hasSize(0))).andExpect(model().attribute("audiobases", hasSize(1)));

        mvc.perform(get("/admin/kejian/getBsById").session(session).param("coursesimple_id", "" + b.getCoursesimple_id()))
                .andExpect(jsonPath("$.name").value("板书丁"));
        mvc.perform(get("/admin/kejian/getYspById").session(session).param("audiobase_id", "" + a.getAudiobase_id()))
                .andExpect(jsonPath("$.audiourl").value("v.mp4"));
        mvc.perform(get("/admin/kejian/getPlById").session(session).param("pulicourse_id", "" + p.getPulicourse_id()))
                .andExpect(jsonPath("$.itempageurl").value("p1.png,p2.png,")).andExpect(jsonPath("$.audiourl").value("a.mp3"));
        mvc.perform(post("/admin/kejian/updateBs").session(session).param("coursesimple_id", "" + b.getCoursesimple_id()).param("name", "板书戊"))
                .andExpect(redirectedUrl(list));
        mvc.perform(post("/admin/kejian/updateYsp").session(session).param("audiobase_id", "" + a.getAudiobase_id()).param("name", "视频戊")
                .param("audiobaseaudiourl", "w.mp4")).andExpect(redirectedUrl(list));
        mvc.perform(post("/admin/kejian/updatePl").session(session).param("pulicourse_id", "" + p.getPulicourse_id()).param("name", "谱例戊")
                .param("itempageurl", "p3.png").param("itemorders", "1").param("audiobaseaudiourl", "b.mp3")).andExpect(redirectedUrl(list));
        assertEquals("板书戊", coursesimpleDao.findOne(b.getCoursesimple_id()).getName());
        assertEquals("w.mp4", audioBaseDao.findOne(a.getAudiobase_id()).getAudiourl());
        assertEquals("p3.png", itempageDao.findItempage(p.getPulicourse_id()).get(0).getImage());
        assertEquals(1, itempageDao.findItempage(p.getPulicourse_id()).size());
        assertEquals("b.mp3", audioBaseDao.findByPulicourse(p.getPulicourse_id()).get(0).getAudiourl());

        MvcResult r = mvc.perform(get("/admin/kejian/bsinput").session(session).param("singlecourse_id", sid))
                .andExpect(view().name("admin/courseware/courseware_list")).andExpect(content().string(containsString("/admin/kejian/bssave"))).andReturn();
        Long nb = ((Coursesimple) r.getModelAndView().getModel().get("coursesimple")).getCoursesimple_id();
        mvc.perform(post("/admin/kejian/bssave").session(session).param("coursesimple_id", "" + nb).param("name", "板书己"))
                .andExpect(redirectedUrl(list));
        assertEquals("板书己", coursesimpleDao.findOne(nb).getName());

        mvc.perform(get("/admin/kejian/del").session(session).param("coursesimple_id", "" + b.getCoursesimple_id())
                .param("audiobase_id", "" + a.getAudiobase_id()).param("pulicourse_id", "" + p.getPulicourse_id())).andExpect(redirectedUrl(list));
        assertNull(coursesimpleDao.findOne(b.getCoursesimple_id()));
        assertNull(audioBaseDao.findOne(a.getAudiobase_id()));
        assertNull(pulicourseDao.findOne(p.getPulicourse_id()));
    }
}
