package pelmetix.web.admin;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.AdminDao;
import pelmetix.dao.ClassroomDao;
import pelmetix.dao.GradleDao;
import pelmetix.dao.MusicinstrumentDao;
import pelmetix.dao.SchoolDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.dao.TeacherDao;
import pelmetix.model.Admin;
import pelmetix.model.Classroom;
import pelmetix.model.Gradle;
import pelmetix.model.Musicinstrument;
import pelmetix.model.School;
import pelmetix.model.Singlecourse;
import pelmetix.model.Teacher;
import pelmetix.utils.Md5Util;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class ClassroomActionTest extends AbstractMvcTest {
    @Autowired private SchoolDao schoolDao;
    @Autowired private AdminDao adminDao;
    @Autowired private MusicinstrumentDao musicinstrumentDao;
    @Autowired private ClassroomDao classroomDao;
    @Autowired private GradleDao gradleDao;
    @Autowired private TeacherDao teacherDao;
    @Autowired private SinglecourseDao singlecourseDao;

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

    private Classroom room(String name) {
        return classroomDao.findSchool(school.getSchool_id()).stream()
                .filter(c -> name.equals(c.getClassname())).findFirst().orElse(null);
    }

    private Classroom newRoom(String name) {
        Classroom c = new Classroom();
        c.setClassname(name);
        c.setSchool(school);
        return classroomDao.save(c);
    }

    @Test
    public void roomsListDetailsSaveAndDelete() throws Exception {
        String name = unique("教室");
        mvc.perform(post("/admin/classroom/save").session(s).param("school_id", "" + school.getSchool_id()).param("classname", name))
                .andExpect(redirectedUrl("/admin/classroom?school_id=" + school.getSchool_id()));
        Classroom c = room(name);
        mvc.perform(get("/admin/classroom").session(s)).andExpect(view().name("admin/classroom/schoolroom_list"))
                .andExpect(model().attribute("classrooms", hasItem(hasProperty("classname", is(name)))))
                .andExpect(content().string(containsString("classroom_id=" + c.getClassroom_id())));
        mvc.perform(get("/admin/classroom").session(session)).andExpect(content().string(containsString(name)));
        mvc.perform(get("/admin/classroom/particulars").session(s).param("classroom_id", "" + c.getClassroom_id()))
                .andExpect(view().name("admin/classroom/particulars_list"))
                .andExpect(content().string(containsString(school.getSchoolname())));
        mvc.perform(post("/admin/classroom/save").session(s).param("classroom_id", "" + c.getClassroom_id())
                .param("school_id", "" + school.getSchool_id()).param("classname", name + "改"));
        assertEquals(name + "改", classroomDao.findOne(c.getClassroom_id()).getClassname());
        mvc.perform(get("/admin/classroom/delete").session(s).param("classroom_id", "" + c.getClassroom_id()))
                .andExpect(status().is3xxRedirection());
        assertNull(classroomDao.findOne(c.getClassroom_id()));
    }

    @Test
    public void boardSchedulesLessonsOfADayAndDeletesOne() throws Exception {
        Classroom r1 = newRoom(unique("琴房")), r2 = newRoom(unique("琴房"));
        Teacher t = new Teacher();
        t.setNickname(unique("老师"));
        t.setSchool(school);
        teacherDao.save(t);
        Gradle g = new Gradle();
        g.setName(unique("班"));
        g.setCname(unique("阶段"));
        g.setGradleAge("5-7");
        g.setSchool(school);
        g.setMusicinstrment_id(piano.getMusicinstrment_id());
        gradleDao.save(g);
        Gradle stage = new Gradle();
        stage.setCname(g.getCname());
        stage.setPeriods("3");
        stage.setGradletype(2);
        stage.setMusicinstrment_id(piano.getMusicinstrment_id());
        gradleDao.save(stage);
        Singlecourse lesson = new Singlecourse();
        lesson.setCoursename(unique("第一课"));
        lesson.setType(2);
        lesson.setOrders(4);
        lesson.setGrade(stage);
        singlecourseDao.save(lesson);

        mvc.perform(get("/admin/classroom/select").session(s)).andExpect(view().name("admin/classroom/classRoom_list"))
                .andExpect(model().attribute("schoolname", school.getSchoolname()))
                .andExpect(model().attribute("calssRoomCount", 2))
                .andExpect(model().attribute("apiClassRoomInfoList", containsString(r1.getClassname())))
                .andExpect(model().attribute("gradle", hasItem(hasProperty("name", is(g.getName())))))
                .andExpect(content().string(containsString("action=\"/admin/classroom/addCourse\"")));
        mvc.perform(get("/admin/classroom/select/schoolname").session(s)).andExpect(jsonPath("$.schoolname").value(school.getSchoolname()));
        mvc.perform(get("/admin/classroom/select/gradle").session(s)).andExpect(jsonPath("$[*].cname", hasItem(g.getCname())));
        mvc.perform(get("/admin/classroom/select/periods").session(s).param("gradle_id", "" + g.getGradle_id())
                .param("musicinstrment_id", "" + piano.getMusicinstrment_id()))
                .andExpect(jsonPath("$[*].gradle_id", contains(stage.getGradle_id().intValue())));
        mvc.perform(get("/admin/classroom/select/singlecourse").session(s).param("gradle_id", "" + stage.getGradle_id()))
                .andExpect(jsonPath("$[0].coursename").value(lesson.getCoursename()));

        String day = (3000 + new Random().nextInt(6000)) + "-03-04";
        String[][] lessons = {{"" + r1.getClassroom_id(), " 09:00", " 10:00"}, {"" + r2.getClassroom_id(), " 10:30", " 11:30"}};
        for (String[] l : lessons) {
            mvc.perform(post("/admin/classroom/addCourse").session(s).param("gradle_id", "" + g.getGradle_id())
                    .param("teacher_id", "" + t.getTeacher_id()).param("classroom_id", l[0])
                    .param("singlecourse_id", "" + lesson.getSinglecourse_id())
                    .param("starttime", day + l[1]).param("endtime", day + l[2]))
                    .andExpect(redirectedUrl(l == lessons[0] ? "/admin/classroom/select" : "/admin/classroom/select?dateStr=" + day));
        }
        mvc.perform(get("/admin/classroom/select/date").session(s).param("date", day.replace("-03-04", "-3-4")))
                .andExpect(jsonPath("$.dateCoure[*].start", contains("09:00", "10:30")))
                .andExpect(jsonPath("$.dateCoure[0].classRoomId").value(r1.getClassroom_id().intValue()))
                .andExpect(jsonPath("$.dateCoure[0].name").value(piano.getName()))
                .andExpect(jsonPath("$.dateCoure[0].periods").value("3"))
                .andExpect(jsonPath("$.dateCoure[0].count").value(4))
                .andExpect(jsonPath("$.dateCoure[0].age").value("5-7"))
                .andExpect(jsonPath("$.dateCoure[1].teachername").value(t.getNickname()));
        Long first = singlecourseDao.findTeacher(t.getTeacher_id()).get(0).getSinglecourse_id();
        mvc.perform(get("/admin/classroom/select").session(s).param("dateStr", day))
                .andExpect(model().attribute("year", day.substring(0, 4))).andExpect(model().attribute("month", "2"))
                .andExpect(model().attribute("dates", "04"));
        mvc.perform(get("/admin/classroom/delete/course").session(s).param("id", "" + first))
                .andExpect(jsonPath("$.tickling").value("删除成功"));
        mvc.perform(get("/admin/classroom/select/date").session(s).param("date", day))
                .andExpect(jsonPath("$.dateCoure", hasSize(1)));
        assertNull(singlecourseDao.findOne(first));
    }

    @Test
    public void boardRendersForAnAdminWithoutSchool() throws Exception {
        Map<String, Object> m = mvc.perform(get("/admin/classroom/select").session(session))
                .andExpect(view().name("admin/classroom/classRoom_list")).andReturn().getModelAndView().getModel();
        assertFalse(m.containsKey("schoolname") || m.containsKey("apiClassRoomInfoList"));
    }

    @Test
    public void roomsAddEditRecycleRecoverAndDelete() throws Exception {
        String name = unique("琴房");
        mvc.perform(post("/admin/classroom/addClassRoom").session(s).param("classname", name).param("serialNumber", "R1")
                .param("capacity", "12").param("musicinstrment_id", "" + piano.getMusicinstrment_id()))
                .andExpect(redirectedUrl("/admin/classroom/select"));
        mvc.perform(post("/admin/classroom/addClassRoom").session(s).param("classname", name + "空"))
                .andExpect(redirectedUrl("/admin/classroom/select"));
        Classroom c = room(name);
        assertEquals(piano.getMusicinstrment_id() + ";", c.getInstrument());
        assertNotNull(room(name + "空"));
        String id = "" + c.getClassroom_id();
        mvc.perform(get("/admin/classroom/selectClassRoom").session(s).param("classRoom_id", id))
                .andExpect(view().name("admin/classroom/classRoom_single_list"))
                .andExpect(model().attribute("classroom", hasProperty("capacity", is(12))))
                .andExpect(content().string(containsString("value=\"" + piano.getMusicinstrment_id() + "\" checked")));
        mvc.perform(post("/admin/classroom/picture/save").session(s).param("classroom_id", id).param("audiobaseaudiourl", "http://x/r.jpg"))
                .andExpect(redirectedUrl("/admin/classroom/selectClassRoom?classRoom_id=" + id));
        mvc.perform(post("/admin/classroom/addClassRoom/remark").session(s).param("classroom_id", id).param("remark", "靠窗"))
                .andExpect(redirectedUrl("/admin/classroom/selectClassRoom?classRoom_id=" + id));
        mvc.perform(post("/admin/classroom/addClassRoom").session(s).param("classroom_id", id).param("classname", name + "改")
                .param("capacity", "20").param("musicinstrment_id", "" + piano.getMusicinstrment_id()))
                .andExpect(redirectedUrl("/admin/classroom/select"));
        c = classroomDao.findOne(c.getClassroom_id());
        assertEquals(Arrays.asList(name + "改", 20, "http://x/r.jpg", "靠窗"),
                Arrays.asList(c.getClassname(), c.getCapacity(), c.getImgurl(), c.getRemark()));

        mvc.perform(get("/admin/classroom/updateClassRoom").session(s).param("classRoom_id", id)).andExpect(redirectedUrl("/admin/classroom/select"));
        mvc.perform(get("/admin/classroom/select").session(s))
                .andExpect(model().attribute("recycle", hasItem(hasProperty("classroom_id", is(c.getClassroom_id())))))
                .andExpect(model().attribute("classroom", not(hasItem(hasProperty("classroom_id", is(c.getClassroom_id()))))));
        mvc.perform(get("/admin/classroom/recover").session(s).param("classroom_id", id)).andExpect(redirectedUrl("/admin/classroom/select"));
        assertEquals(0, classroomDao.findOne(c.getClassroom_id()).getState());
        mvc.perform(get("/admin/classroom/deleteClassRoom").session(s).param("classroom_id", id)).andExpect(redirectedUrl("/admin/classroom/select"));
        assertEquals(1, classroomDao.findOne(c.getClassroom_id()).getState());
    }
}
