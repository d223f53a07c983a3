package pelmetix.web.admin;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.AdminDao;
import pelmetix.dao.ClassroomDao;
import pelmetix.dao.DayCourseDao;
import pelmetix.dao.GradleDao;
import pelmetix.dao.MusicinstrumentDao;
import pelmetix.dao.SchoolDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.dao.TeacherDao;
import pelmetix.model.Admin;
import pelmetix.model.Classroom;
import pelmetix.model.Daycourse;
import pelmetix.model.Gradle;
import pelmetix.model.Musicinstrument;
import pelmetix.model.School;
import pelmetix.model.Singlecourse;
import pelmetix.model.Teacher;
import pelmetix.utils.Md5Util;
import pelmetix.utils.TimeFormatUtil;
import pelmetix.utils.TimeUtil;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class TeacherActionTest extends AbstractMvcTest {
    @Autowired private SchoolDao schoolDao;
    @Autowired private AdminDao adminDao;
    @Autowired private MusicinstrumentDao musicinstrumentDao;
    @Autowired private ClassroomDao classroomDao;
    @Autowired private GradleDao gradleDao;
    @Autowired private TeacherDao teacherDao;
    @Autowired private SinglecourseDao singlecourseDao;
    @Autowired private DayCourseDao dayCourseDao;

    private School school;
    private Musicinstrument piano;
    private MockHttpSession s;

    @Before
    public void schoolAdmin() throws Exception {
        school = new School();
        school.setSchoolname(unique("学校"));
        school.setAudit(2);
        schoolDao.save(school);
        Admin admin = new Admin();
        admin.setUsername(unique("sa"));
        admin.setPassword(Md5Util.getMd5("pw"));
        admin.setSchool(school);
        adminDao.save(admin);
        piano = new Musicinstrument();
        piano.setName(unique("钢琴"));
        musicinstrumentDao.save(piano);
        s = login(admin.getUsername(), "pw");
    }

    private Teacher teacher(String nickname) {
        return teacherDao.schloolByTeacher(school.getSchool_id()).stream()
                .filter(t -> nickname.equals(t.getNickname())).findFirst().orElse(null);
    }

    private Teacher newTeacher() {
        Teacher t = new Teacher();
        t.setNickname(unique("老师"));
        t.setSchool(school);
        return teacherDao.save(t);
    }

    @Test
    public void teachersListDetailsStatusAndDelete() throws Exception {
        Teacher t = newTeacher();
        String id = "" + t.getTeacher_id();
        mvc.perform(get("/admin/teacher").session(s)).andExpect(view().name("admin/teacher/schoolteacher_list"))
                .andExpect(model().attribute("teachers", contains(hasProperty("nickname", is(t.getNickname())))));
        mvc.perform(get("/admin/teacher").session(session)).andExpect(content().string(containsString(t.getNickname())));
        mvc.perform(get("/admin/teacher/particulars").session(s).param("teacher_id", id))
                .andExpect(view().name("admin/teacher/particulars_list")).andExpect(content().string(containsString(school.getSchoolname())));
        mvc.perform(get("/admin/teacher/updateStatus").session(s).param("teacher_id", id))
                .andExpect(view().name("admin/teacher_status_input"))
                .andExpect(content().string(containsString("<option value=\"未审核\" selected=\"selected\">")));
        mvc.perform(post("/admin/teacher/save/status").session(s).param("teacher_id", id).param("status", "已审核"))
                .andExpect(redirectedUrl("/admin/teacher"));
        assertEquals("已审核", teacherDao.findOne(t.getTeacher_id()).getStatus());
        mvc.perform(post("/admin/teacher/update/status").session(s).param("teacher_id", id).param("status", "未通过"))
                .andExpect(redirectedUrl("/admin/teacher/select"));
        assertEquals("未通过", teacherDao.findOne(t.getTeacher_id()).getStatus());
        mvc.perform(get("/admin/teacher/updateState").session(s).param("teacher_id", id)).andExpect(redirectedUrl("/admin/teacher/select"));
        assertEquals(1, teacherDao.findOne(t.getTeacher_id()).getState());
        mvc.perform(get("/admin/teacher/select").session(s)).andExpect(content().string(not(containsString(t.getNickname()))));

        mvc.perform(get("/admin/teacher/delete").session(s).param("teacher_id", id)).andExpect(redirectedUrl("/admin/teacher"));
        Long other = newTeacher().getTeacher_id();
        mvc.perform(get("/admin/teacher/deleteMessage").session(s).param("teacher_id", "" + other))
                .andExpect(redirectedUrl("/admin/teacher/select"));
        assertNull(teacherDao.findOne(t.getTeacher_id()));
        assertNull(teacherDao.findOne(other));
    }

    @Test
    public void schoolTeachersSavePersonageDayAndHead() throws Exception {
        String nickname = unique("王老师"), pid = "" + piano.getMusicinstrment_id();
        mvc.perform(post("/admin/teacher/save").session(s).param("nickname", nickname).param("phone", "13800000000")
                .param("musicinstrment_id", pid)).andExpect(redirectedUrl("/admin/teacher/select"));
        Teacher t = teacher(nickname);
        String id = "" + t.getTeacher_id();
        assertEquals(piano.getName(), t.getMusicinstrumentList().get(0).getName());
        mvc.perform(get("/admin/teacher/select").session(s)).andExpect(view().name("admin/teacher/teacher_list"))
                .andExpect(model().attribute("schoolname", school.getSchoolname()))
                .andExpect(model().attribute("teachers", contains(hasProperty("nickname", is(nickname)))));
        mvc.perform(post("/admin/teacher/save").session(s).param("teacher_id", id).param("nickname", nickname)
                .param("summary", "十年教龄").param("musicinstrment_id", pid))
                .andExpect(redirectedUrl("/admin/teacher/select/personage?teacher_id=" + id));
        assertEquals("十年教龄", teacherDao.findOne(t.getTeacher_id()).getSummary());
        mvc.perform(post("/admin/teacher/head/save").session(s).param("teacher_id", id).param("headicon", "http://x/h.png"))
                .andExpect(redirectedUrl("/admin/teacher/select/personage?teacher_id=" + id));
        assertEquals("http://x/h.png", teacherDao.findOne(t.getTeacher_id()).getHeadicon());

        Classroom room = new Classroom();
        room.setClassname(unique("琴房"));
        room.setSchool(school);
        classroomDao.save(room);
        Gradle g = new Gradle();
        g.setSchool(school);
        g.setMusicinstrment_id(piano.getMusicinstrment_id());
        g.setGradleAge("5-7");
        gradleDao.save(g);
        String day = (3000 + new Random().nextInt(6000)) + "-05-06";
        Daycourse dc = new Daycourse();
        dc.setDate(TimeUtil.parseDate(day));
        dayCourseDao.save(dc);
        Singlecourse lesson = new Singlecourse();
        lesson.setTeacher(teacherDao.findOne(t.getTeacher_id()));
        lesson.setClassroom(room);
        lesson.setGrade(g);
        lesson.setDaycourse(dc);
        lesson.setStarttime(TimeFormatUtil.parseDate(day + " 09:00"));
        lesson.setEndtime(TimeFormatUtil.parseDate(day + " 10:00"));
        singlecourseDao.save(lesson);

        mvc.perform(get("/admin/teacher/select/personage").session(s).param("teacher_id", id).param("dateStr", day))
                .andExpect(view().name("admin/teacher/teacher_personage_list"))
                .andExpect(model().attribute("musicinstrument", contains(hasProperty("name", is(piano.getName())))))
                .andExpect(model().attribute("month", "4")).andExpect(model().attribute("dates", "06"))
                .andExpect(model().attribute("apiClassRoomInfoList", containsString(room.getClassname())))
                .andExpect(content().string(containsString("十年教龄")));
        mvc.perform(get("/admin/teacher/select/date").session(s).param("teacher_id", id).param("date", day))
                .andExpect(jsonPath("$.dateCoure[*].id", contains(lesson.getSinglecourse_id().intValue())))
                .andExpect(jsonPath("$.dateCoure[0].start").value("09:00"))
                .andExpect(jsonPath("$.dateCoure[0].name").value(piano.getName()))
                .andExpect(jsonPath("$.dateCoure[0].teachername").value(nickname));
        mvc.perform(get("/admin/teacher/select/date").session(s).param("teacher_id", "" + newTeacher().getTeacher_id()).param("date", day))
                .andExpect(jsonPath("$.dateCoure", hasSize(0)));
    }
}
