package pelmetix.web.admin;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.*;
import pelmetix.service.ImgVideoService;
import pelmetix.webmodel.*;

import java.util.List;
import java.util.function.Function;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class WebActionTest extends AbstractMvcTest {
    @Autowired
    private WebVideoDao webVideoDao;
    @Autowired
    private WebSchoolsDao webSchoolsDao;
    @Autowired
    private WebTeseCourseDao webTeseCourseDao;
    @Autowired
    private WebTeacherDao webTeacherDao;
    @Autowired
    private NewsDao newsDao;
    @Autowired
    private Imgvideodao imgvideodao;
    @Autowired
    private ImgVideoService imgVideoService;

    private Webschool school(String prefix) {
        Webschool s = new Webschool();
        s.setName(unique(prefix));
        return webSchoolsDao.save(s);
    }

    private static <T> T named(List<T> all, Function<T, String> name, String wanted) {
        return all.stream().filter(x -> wanted.equals(name.apply(x))).findFirst().orElse(null);
    }

    private boolean recorded(int type, String url) {
        return imgvideodao.findImgVideoList(type).stream().anyMatch(i -> url.equals(i.getUrl()));
    }

    private void send(String path, String... params) throws Exception {
        MockHttpServletRequestBuilder req = post(path).session(session);
        for (int i = 0; i < params.length; i += 2) req.param(params[i], params[i + 1]);
        mvc.perform(req).andExpect(status().is3xxRedirection());
    }

    @Test
    public void videosAreSavedForHomeOrSchoolsListedAndDeleted() throws Exception {
        Webschool a = school("视频校A"), b = school("视频校B");
        String home = unique("主页视频"), sch = unique("校视频"), other = unique("其他视频"), url = unique("http://v/");
        send("/admin/web/video/save", "videoid", "-1", "name", home, "type", "1", "audiobaseaudiourl", url);
        send("/admin/web/video/save", "videoid", "-1", "name", sch, "type", "2", "schooltype", "钢琴",
                "schoolid", a.getId().toString(), "schoolid", b.getId().toString(), "audiobaseaudiourl", "");
        send("/admin/web/video/save", "videoid", "-1", "name", other, "type", "3", "schooltype", "成果");
        send("/admin/web/video/save", "videoid", "-1", "name", other + "无校", "type", "2", "schooltype", "钢琴");
        List<WebVideo> all = webVideoDao.findAll();
        WebVideo h = named(all, WebVideo::getName, home), s = named(all, WebVideo::getName, sch);
        assertEquals("主页", h.getAssistant());
        assertTrue(recorded(2, url));
        assertEquals("学校->钢琴", s.getAssistant());
        mvc.perform(get("/api/video/summary").param("videoid", "" + s.getVideo_id()))
                .andExpect(jsonPath("$.assistant").value(a.getId() + ";" + b.getId() + ";"));
        send("/admin/web/video/save", "videoid", "" + s.getVideo_id(), "name", sch, "type", "2", "schooltype", "钢琴", "schoolid", "" + b.getId());
        mvc.perform(get("/api/video/summary").param("videoid", "" + s.getVideo_id())).andExpect(jsonPath("$.assistant").value(b.getId() + ";"));
        assertEquals("成果", named(all, WebVideo::getName, other).getAssistant());
        assertNull(named(all, WebVideo::getName, other + "无校").getAssistant());

        mvc.perform(get("/admin/web/video").session(session)).andExpect(view().name("admin/web/web_video"))
                .andExpect(model().attribute("webVideo", hasItem(hasProperty("name", is(sch)))))
                .andExpect(content().string(allOf(containsString(home), containsString("video_id=" + s.getVideo_id()))));
        mvc.perform(get("/admin/web/video/delete").session(session).param("video_id", s.getVideo_id().toString()))
                .andExpect(redirectedUrl("/admin/web/video"));
        assertNull(webVideoDao.findOne(s.getVideo_id()));
    }

    @Test
    public void newsPageListsTheNews() throws Exception {
        String title = unique("新闻");
        mvc.perform(post("/api/news/save").param("title", title).param("content", "c").param("type", "3").param("schoolid", "-1").param("imgurl", ""));
        mvc.perform(get("/admin/web/news").session(session)).andExpect(model().attribute("news", hasItem(hasProperty("title", is(title)))))
                .andExpect(content().string(containsString(title)));
    }

    @Test
    public void featureCoursesAreSavedListedUpdatedAndDeleted() throws Exception {
        Webschool a = school("特色校");
        String home = unique("主页课"), sch = unique("学校课"), icon = unique("http://i/icon"), img = unique("http://i/sum");
        send("/admin/web/tesecourse/save", "name", home, "icon", icon, "summaryimg", img, "tag", "钢琴", "type", "1",
                "school_id", a.getId().toString());
        send("/admin/web/tesecourse/save", "name", sch, "tag", "钢琴", "type", "2", "school_id", a.getId().toString());
        List<WebTeseCourse> all = webTeseCourseDao.findAll();
        WebTeseCourse h = named(all, WebTeseCourse::getName, home), s = named(all, WebTeseCourse::getName, sch);
        assertNull(h.getWebschool());
        assertEquals(a.getId(), s.getWebschool().getId());
        assertTrue(recorded(1, icon) && recorded(1, img));

        mvc.perform(get("/admin/web/tesecourse").session(session)).andExpect(view().name("admin/web/web_tesecourse"))
                .andExpect(model().attribute("webTeseCourse", hasItem(hasProperty("name", is(home)))))
                .andExpect(content().string(allOf(containsString(sch), containsString(a.getName()))));
        mvc.perform(get("/admin/web/tesecoursejson").session(session)).andExpect(content().string(containsString(sch)));

        send("/admin/web/tesecourse/update", "tese_id", s.getId().toString(), "name", sch + "改", "type", "1",
                "school_id", a.getId().toString());
        WebTeseCourse u = webTeseCourseDao.findOne(s.getId());
        assertEquals(sch + "改", u.getName());
        assertNull(u.getWebschool());
        mvc.perform(get("/admin/web/tesecourse/delete").session(session).param("id", h.getId().toString()))
                .andExpect(redirectedUrl("/admin/web/tesecourse"));
        assertNull(webTeseCourseDao.findOne(h.getId()));
    }

    @Test
    public void schoolsAreSavedListedUpdatedAndDeletedFreeOfTheirVideos() throws Exception {
        String first = unique("网站校"), second = unique("网站校");
        send("/admin/web/school/save", "name", first, "longitude", "116.4", "latitude", "39.9", "phone", "010-1", "city", "北京");
        send("/admin/web/school/save", "name", second, "phone", "021-1");
        Webschool s = named(webSchoolsDao.findAll(), Webschool::getName, first);
        assertEquals(Double.valueOf(39.9), s.getLatitude());
        mvc.perform(get("/admin/web/schools").session(session)).andExpect(view().name("admin/web/web_schools"))
                .andExpect(model().attribute("webSchools", hasItem(hasProperty("name", is(second)))))
                .andExpect(content().string(allOf(containsString(first), containsString("010-1"))));
        mvc.perform(get("/admin/web/allSchool").session(session)).andExpect(content().string(containsString(second)));

        send("/admin/web/school/update", "id", s.getId().toString(), "name", first + "改", "phone", "010-2");
        Webschool u = webSchoolsDao.findOne(s.getId());
        assertEquals("010-2", u.getPhone());
        assertNull(u.getCity());

        WebVideo v = new WebVideo();
        v.setSchooltype("钢琴");
        v.getWebschoollist().add(u);
        v = webVideoDao.save(v);
        String sid = s.getId().toString();
        send("/admin/web/teacher/save", "name", first, "type", "2", "webschool_id", sid);
        send("/admin/web/tesecourse/save", "name", first, "type", "2", "school_id", sid);
        mvc.perform(post("/api/news/save").param("title", first).param("content", "c").param("type", "2")
                .param("schoolid", sid).param("imgurl", "")).andExpect(content().string("true"));
        mvc.perform(get("/admin/web/school/delete").session(session).param("id", s.getId().toString()))
                .andExpect(redirectedUrl("/admin/web/schools"));
        assertNull(webSchoolsDao.findOne(s.getId()));
        assertNotNull(webVideoDao.findOne(v.getVideo_id()));
        assertNull(named(webTeacherDao.findAll(), WebTeacher::getName, first));
        assertNull(named(webTeseCourseDao.findAll(), WebTeseCourse::getName, first));
        assertNull(named(newsDao.findAll(), News::getTitle, first));
    }

    @Test
    public void teachersAreSavedListedUpdatedAndDeleted() throws Exception {
        Webschool a = school("师资校A"), b = school("师资校B");
        String star = unique("名师"), local = unique("校师"), icon = unique("http://i/t");
        send("/admin/web/teacher/save", "name", star, "icon", icon, "course", "钢琴", "type", "1", "webschool_id", a.getId().toString());
        send("/admin/web/teacher/save", "name", local, "type", "2", "webschool_id", a.getId().toString());
        List<WebTeacher> all = webTeacherDao.findAll();
        WebTeacher t1 = named(all, WebTeacher::getName, star), t2 = named(all, WebTeacher::getName, local);
        assertNull(t1.getSchool());
        assertEquals(a.getId(), t2.getSchool().getId());
        assertTrue(recorded(1, icon));

        mvc.perform(get("/admin/web/introduceteachers").session(session)).andExpect(view().name("admin/web/web_teachers"))
                .andExpect(model().attribute("webTeachers", hasItem(hasProperty("name", is(star)))))
                .andExpect(content().string(allOf(containsString(local), containsString(a.getName()))));
        send("/admin/web/teacher/update", "id", t2.getId().toString(), "name", local, "course", "小提琴", "type", "2",
                "webschool_id", b.getId().toString());
        assertEquals(b.getId(), webTeacherDao.findOne(t2.getId()).getSchool().getId());
        mvc.perform(get("/admin/web/teacher/delete").session(session).param("id", t1.getId().toString()))
                .andExpect(redirectedUrl("/admin/web/introduceteachers"));
        assertNull(webTeacherDao.findOne(t1.getId()));
    }

    @Test
    public void mediaLibraryListsRecordedImagesAndVideosAndDeletesThem() throws Exception {
        String img = unique("http://i/img"), video = unique("http://v/video");
        imgVideoService.saveImg(img);
        imgVideoService.saveVideo(video);
        Imgvideodb i = named(imgvideodao.findAll(), Imgvideodb::getUrl, img), v = named(imgvideodao.findAll(), Imgvideodb::getUrl, video);
        mvc.perform(get("/admin/web/images").session(session)).andExpect(view().name("admin/web/web_imgdb"))
                .andExpect(model().attribute("images", hasItem(hasProperty("url", is(img)))))
                .andExpect(content().string(allOf(containsString("deleteImage?id=" + i.getId()), not(containsString(video)))));
        mvc.perform(get("/admin/web/videos").session(session)).andExpect(view().name("admin/web/web_videodb"))
                .andExpect(content().string(allOf(containsString("deleteVideo?id=" + v.getId()), not(containsString(img)))));
        mvc.perform(get("/admin/web/deleteImage").session(session).param("id", i.getId().toString()))
                .andExpect(redirectedUrl("/admin/web/images"));
        mvc.perform(get("/admin/web/deleteVideo").session(session).param("id", v.getId().toString()))
                .andExpect(redirectedUrl("/admin/web/videos"));
        assertFalse(recorded(1, img) || recorded(2, video));
    }
}
