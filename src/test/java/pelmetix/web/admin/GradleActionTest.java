package pelmetix.web.admin;

import java.util.Date;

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
import pelmetix.utils.TimeUtil;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class GradleActionTest extends AbstractMvcTest {
    @Autowired private SchoolDao schoolDao;
    @Autowired private AdminDao adminDao;
    @Autowired private MusicinstrumentDao musicinstrumentDao;
    @Autowired private ClassroomDao classroomDao;
    @Autowired private GradleDao gradleDao;
    @Autowired private TeacherDao teacherDao;
    @Autowired private SinglecourseDao singlecourseDao;

    private School school;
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
        s = login(admin.getUsername(), "pw");
    }

    private Gradle gradle(String cname) {
        return gradleDao.findBySchool(school.getSchool_id()).stream()
                .filter(g -> cname.equals(g.getCname()) || cname.equals(g.getName())).findFirst().orElse(null);
    }

    private Gradle newGradle() {
        Gradle g = new Gradle();
        g.setCname(unique("班级"));
        g.setSchool(school);
        return gradleDao.save(g);
    }

    @Test
    public void classesListInputSaveAndDelete() throws Exception {
        String sid = "" + school.getSchool_id(), cname = unique("普通班");
        mvc.perform(get("/admin/gradle/input").session(s).param("school_id", sid)).andExpect(view().name("admin/gradle_input"))
                .andExpect(content().string(containsString("name=\"school_id\" value=\"" + sid + "\"")));
        mvc.perform(post("/admin/gradle/save").session(s).param("school_id", sid).param("cname", cname)
                .param("classify", "钢琴").param("startdate", "2026/12/01").param("classtime", "周一"))
                .andExpect(redirectedUrl("/admin/gradle?school_id=" + sid));
        Gradle g = gradle(cname);
        assertEquals("2026-12-01", TimeUtil.formatYMD(g.getStartdate()));
        String id = "" + g.getGradle_id();
        mvc.perform(get("/admin/gradle").session(s)).andExpect(view().name("admin/classGrade/schoolclassGrade_list"))
                .andExpect(model().attribute("gradles", hasItem(hasProperty("cname", is(cname)))));
        mvc.perform(get("/admin/gradle").session(session)).andExpect(content().string(containsString(cname)));
        mvc.perform(get("/admin/gradle/particulars").session(s).param("gradle_id", id))
                .andExpect(view().name("admin/classGrade/particulars_list")).andExpect(content().string(containsString("周一")));
        mvc.perform(get("/admin/gradle/input").session(s).param("gradle_id", id))
                .andExpect(content().string(containsString("value=\"2026/12/01\"")));
        mvc.perform(post("/admin/gradle/save").session(s).param("gradle_id", id).param("school_id", sid).param("cname", cname + "改"));
        assertEquals(cname + "改", gradleDao.findOne(g.getGradle_id()).getCname());

        mvc.perform(get("/admin/gradle/inputsemester").session(s)).andExpect(view().name("admin/gradle_course_input"));
        String stage = unique("阶段");
        mvc.perform(post("/admin/gradle/savesemester").session(s).param("cname", stage))
                .andExpect(redirectedUrl("/admin/courseTemplate/standard"));
        assertTrue(gradleDao.findgroupBy(2).stream().anyMatch(x -> stage.equals(x.getCname())));

        mvc.perform(get("/admin/gradle/delete").session(s).param("gradle_id", id)).andExpect(status().is3xxRedirection());
        assertNull(gradleDao.findOne(g.getGradle_id()));
    }

    @Test
    public void classCoursesAndSchedule() throws Exception {
        Gradle g = newGradle();
        String id = "" + g.getGradle_id(), name = unique("第一课");
        mvc.perform(post("/admin/gradle/singleCourse/save").session(s).param("gradle_id", id).param("coursename", name))
                .andExpect(redirectedUrl("/admin/singlecourse/input?gradle_id=" + id));
        mvc.perform(post("/admin/gradle/singleCourse/save/ugc").session(s).param("gradle_id", id).param("coursename", name + "UGC"))
                .andExpect(redirectedUrl("/admin/singlecourse/input/teacher?gradle_id=" + id));
        Singlecourse template = singlecourseDao.findmyOneSingleandgradle(g.getGradle_id()).get(0);
        assertEquals(name, template.getCoursename());
        assertEquals(name + "UGC", singlecourseDao.findSinglecourse(g.getGradle_id(), 1).get(0).getCoursename());
        mvc.perform(get("/admin/gradle/singleCourse/input").session(s).param("gradle_id", id))
                .andExpect(view().name("admin/gradle_singlecourse_list")).andExpect(content().string(containsString(name)));

        Singlecourse lesson = new Singlecourse();
        lesson.setGrade(g);
        lesson.setSingid(template.getSinglecourse_id());
        lesson.setStarttime(new Date());
        singlecourseDao.save(lesson);
        mvc.perform(get("/admin/gradle/schedule").session(s).param("gradle_id", id)).andExpect(view().name("admin/schedule_list"))
                .andExpect(model().attribute("singlecourseList", contains(hasProperty("singlecourse_id", is(lesson.getSinglecourse_id())))))
                .andExpect(content().string(containsString(name)));
    }

    @Test
    public void smartClassesAddEditListAndDeleteUnlessScheduled() throws Exception {
        Musicinstrument piano = new Musicinstrument();
        piano.setName(unique("钢琴"));
        musicinstrumentDao.save(piano);
        Teacher t = new Teacher();
        t.setNickname(unique("老师"));
        t.setSchool(school);
        teacherDao.save(t);
        Classroom c = new Classroom();
        c.setSerialNumber(unique("R"));
        c.setSchool(school);
        classroomDao.save(c);
        mvc.perform(get("/admin/gradle/select").session(s)).andExpect(view().name("admin/classGrade/classGrade_list"))
                .andExpect(model().attribute("teacher", contains(hasProperty("nickname", is(t.getNickname())))))
                .andExpect(content().string(containsString("action=\"/admin/gradle/addGradle\"")));
        String name = unique("A班");
        mvc.perform(post("/admin/gradle/addGradle").session(s).param("name", name).param("cname", "初级").param("periods", "1")
                .param("musicinstrment_id", "" + piano.getMusicinstrment_id()).param("teacher_id", "" + t.getTeacher_id())
                .param("classroom_id", "" + c.getClassroom_id()).param("gradleAge", "5-7").param("allHour", "40")
                .param("startdate", "2026/12/20").param("classtime", "周六"))
                .andExpect(redirectedUrl("/admin/gradle/select"));
        Gradle g = gradle(name);
        assertEquals(40, g.getSumHour());
        mvc.perform(get("/admin/gradle/selectAll").session(s)).andExpect(view().name("admin/classGrade/classGrade_all_list"))
                .andExpect(model().attribute("entityGradle", contains(allOf(hasProperty("name", is(name)),
                        hasProperty("teacherName", is(t.getNickname())), hasProperty("classname", is(c.getSerialNumber())),
                        hasProperty("musicinstrment", is(piano.getName())), hasProperty("startdate", is("2026-12-20"))))));
        mvc.perform(post("/admin/gradle/addGradle").session(s).param("gradle_id", "" + g.getGradle_id()).param("name", name + "改")
                .param("gradleAge", "8-10")).andExpect(redirectedUrl("/admin/gradle/selectAll"));
        assertEquals("8-10", gradleDao.findOne(g.getGradle_id()).getGradleAge());

        Singlecourse course = new Singlecourse();
        course.setGrade(g);
        singlecourseDao.save(course);
        mvc.perform(get("/admin/gradle/deletegradle").session(s).param("gradle_id", "" + g.getGradle_id()))
                .andExpect(view().name("admin/hint")).andExpect(content().string(containsString("该班级已排课无法删除")));
        assertNotNull(gradleDao.findOne(g.getGradle_id()));
        singlecourseDao.delete(course);
        mvc.perform(get("/admin/gradle/deletegradle").session(s).param("gradle_id", "" + g.getGradle_id()))
                .andExpect(redirectedUrl("/admin/gradle/selectAll"));
        assertNull(gradleDao.findOne(g.getGradle_id()));
    }
}
