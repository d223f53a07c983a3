package pelmetix.web.admin;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.WebSchoolsDao;
import pelmetix.dao.WebTeseCourseDao;
import pelmetix.dao.YuyueDao;
import pelmetix.model.Yuyue;
import pelmetix.webmodel.WebTeseCourse;
import pelmetix.webmodel.Webschool;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class YuyueActionTest extends AbstractMvcTest {
    @Autowired
    private YuyueDao yuyueDao;
    @Autowired
    private WebSchoolsDao webSchoolsDao;
    @Autowired
    private WebTeseCourseDao webTeseCourseDao;

    private void book(String name, long musicid, long schoolid) throws Exception {
        mvc.perform(post("/api/yuyue/add").param("name", name).param("phone", "13900001111")
                .param("musicid", String.valueOf(musicid)).param("schoolid", String.valueOf(schoolid)))
                .andExpect(jsonPath("$.state").value(true));
    }

    @Test
    public void bookingFromApiIsListedAndDeleted() throws Exception {
        Webschool school = new Webschool();
        school.setName(unique("网校"));
        webSchoolsDao.save(school);
        WebTeseCourse course = new WebTeseCourse();
        course.setName(unique("钢琴课"));
        webTeseCourseDao.save(course);
        String name = unique("预约人"), orphan = unique("无校预约");
        book(name, course.getId(), school.getId());
        book(orphan, -1, -1);
        mvc.perform(get("/admin/yuyue/find").session(session)).andExpect(view().name("admin/yuyuelist"))
                .andExpect(content().string(allOf(containsString(name), containsString(school.getName()),
                        containsString(course.getName()), containsString(orphan), containsString("该学校不存在"),
                        containsString("该乐器被删除"))));
        Yuyue y = yuyueDao.findAll().stream().filter(b -> name.equals(b.getName())).findFirst().get();
        mvc.perform(get("/admin/yuyue/del").param("id", String.valueOf(y.getId())).session(session))
                .andExpect(redirectedUrl("/admin/yuyue/find"));
        assertNull(yuyueDao.findOne(y.getId()));
        mvc.perform(get("/admin/yuyue/yyzx").session(session)).andExpect(view().name("admin/yyzx"))
                .andExpect(content().string(containsString("/api/yuyue/add")));
    }
}
