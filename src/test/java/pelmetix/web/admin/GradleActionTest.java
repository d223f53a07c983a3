/*
 * Checks the admin class (gradle) controller using fixtures from SchoolAdminMvc: the school, the
 * piano instrument, the DAOs and the as helper that attaches name/value parameters to a request.
 * The tests take a school class from input form to delete, and cover a class's template and UGC
 * courses and its schedule. They also check that another school's class is refused, and that a
 * smart class cannot be deleted while a course still points at it. gradle finds a class of the
 * fixture school by cname or by name.
 */
package pelmetix.web.admin;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import pelmetix.model.*;
import pelmetix.utils.TimeUtil;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class GradleActionTest extends SchoolAdminMvc {
    /**
     * Searches only the classes of the fixture school and matches either cname or name, because
     * the school-class test sets cname and the smart-class test sets name; returns null when
     * nothing matches.
     */
    private Gradle gradle(String name) {
        return gradleDao.findBySchool(school.getSchool_id()).stream()
                .filter(g -> name.equals(g.getCname()) || name.equals(g.getName())).findFirst().orElse(null);
    }

    @Test
    public void classesListInputSaveAndDelete() throws Exception {
        String sid = "" + school.getSchool_id(), cname = unique("普通班");
        mvc.perform(as(get("/admin/gradle/input"), "school_id", sid)).andExpect(view().name("admin/gradle_input"))
                .andExpect(content().string(containsString("name=\"school_id\" value=\"" + sid + "\"")));
        // startdate is posted with slashes and stored as a date, so it reads back as 2026-12-01
        // and is shown again as 2026/12/01 in the edit form.
        mvc.perform(as(post("/admin/gradle/save"), "school_id", sid, "cname", cname, "classify", "钢琴",
                "startdate", "2026/12/01", "classtime", "周一", "musicinstrment_id", piano.getMusicinstrment_id()))
                .andExpect(redirectedUrl("/admin/gradle?school_id=" + sid));
        Gradle g = gradle(cname);
        assertEquals("2026-12-01", TimeUtil.formatYMD(g.getStartdate()));
        assertEquals(Long.valueOf(piano.getMusicinstrment_id()), g.getMusicinstrment_id());
        String id = "" + g.getGradle_id();
        // contains requires exactly one class here, so the fixture school must hold no other class
        // when the test starts.
        mvc.perform(as(get("/admin/gradle"))).andExpect(view().name("admin/classGrade/schoolclassGrade_list"))
                .andExpect(model().attribute("gradles", contains(hasProperty("cname", is(cname)))));
        // The same list is also reached with the plain shared session, without the school
        // parameters.
        mvc.perform(get("/admin/gradle").session(session)).andExpect(content().string(containsString(cname)));
        mvc.perform(as(get("/admin/gradle/particulars"), "gradle_id", id))
                .andExpect(view().name("admin/classGrade/particulars_list")).andExpect(content().string(containsString("周一")));
        mvc.perform(as(get("/admin/gradle/input"), "gradle_id", id))
                .andExpect(content().string(allOf(containsString("value=\"2026/12/01\""),
                        containsString("value=\"" + piano.getMusicinstrment_id() + "\" selected=\"selected\""))));
        // Posting with gradle_id edits the existing row; only cname is sent, and the new value is
        // read back from the DAO.
        mvc.perform(as(post("/admin/gradle/save"), "gradle_id", id, "school_id", sid, "cname", cname + "改"));
        assertEquals(cname + "改", gradleDao.findOne(g.getGradle_id()).getCname());

        mvc.perform(as(get("/admin/gradle/inputsemester"))).andExpect(view().name("admin/gradle_course_input"));
        String stage = unique("阶段");
        // A semester stage saved here becomes a type-2 class, which is how findgroupBy(2) finds it
        // by cname.
        mvc.perform(as(post("/admin/gradle/savesemester"), "cname", stage))
                .andExpect(redirectedUrl("/admin/courseTemplate/standard"));
        assertTrue(gradleDao.findgroupBy(2).stream().anyMatch(x -> stage.equals(x.getCname())));

        mvc.perform(as(get("/admin/gradle/delete"), "gradle_id", id)).andExpect(status().is3xxRedirection());
        assertNull(gradleDao.findOne(g.getGradle_id()));
    }

    @Test
    public void classCoursesAndSchedule() throws Exception {
        Gradle g = newGradle();
        String id = "" + g.getGradle_id(), name = unique("第一课");
        mvc.perform(as(post("/admin/gradle/singleCourse/save"), "gradle_id", id, "coursename", name))
                .andExpect(redirectedUrl("/admin/singlecourse/input?gradle_id=" + id));
        mvc.perform(as(post("/admin/gradle/singleCourse/save/ugc"), "gradle_id", id, "coursename", name + "UGC"))
                .andExpect(redirectedUrl("/admin/singlecourse/input/teacher?gradle_id=" + id));
        // The template course and the UGC course are read through different queries, with
        // findSinglecourse taking 1 as its second argument.
        Singlecourse template = singlecourseDao.findmyOneSingleandgradle(g.getGradle_id()).get(0);
        assertEquals(name, template.getCoursename());
        assertEquals(name + "UGC", singlecourseDao.findSinglecourse(g.getGradle_id(), 1).get(0).getCoursename());
        mvc.perform(as(get("/admin/gradle/singleCourse/input"), "gradle_id", id))
                .andExpect(view().name("admin/gradle_singlecourse_list")).andExpect(content().string(containsString(name)));

        // The scheduled lesson has no name of its own and points at the template through singid,
        // yet the schedule must show the template's coursename.
        Singlecourse lesson = new Singlecourse();
        lesson.setGrade(g);
        lesson.setSingid(template.getSinglecourse_id());
        lesson.setStarttime(new Date());
        singlecourseDao.save(lesson);
        mvc.perform(as(get("/admin/gradle/schedule"), "gradle_id", id)).andExpect(view().name("admin/schedule_list"))
                .andExpect(model().attribute("singlecourseList", contains(hasProperty("coursename", is(name)))))
                .andExpect(content().string(containsString(name)));
    }

    @Test
    public void anotherSchoolsClassIsNeitherEditedNorDeleted() throws Exception {
        // Moving the class to a new, empty school makes it belong to a school other than the
        // fixture one.
        Gradle g = newGradle();
        g.setSchool(schoolDao.save(new School()));
        gradleDao.save(g);
        // Each of the three write paths must answer with the hint view and change nothing; the
        // name parameter lets the check below confirm that addGradle did not rename the class.
        for (String path : new String[]{"/delete", "/deletegradle", "/addGradle"}) {
            mvc.perform(as(post("/admin/gradle" + path), "gradle_id", g.getGradle_id(), "name", "改"))
                    .andExpect(view().name("admin/hint"));
        }
        Gradle after = gradleDao.findOne(g.getGradle_id());
        assertEquals(Arrays.asList(g.getSchool().getSchool_id(), g.getName()),
                Arrays.asList(after.getSchool().getSchool_id(), after.getName()));
    }

    @Test
    public void smartClassesAddEditListAndDeleteUnlessScheduled() throws Exception {
        Teacher t = newTeacher();
        Classroom c = newRoom();
        mvc.perform(as(get("/admin/gradle/select"))).andExpect(view().name("admin/classGrade/classGrade_list"))
                .andExpect(model().attribute("teacher", contains(hasProperty("nickname", is(t.getNickname())))))
                .andExpect(content().string(containsString("action=\"/admin/gradle/addGradle\"")));
        String name = unique("A班");
        // allHour 40 is stored as sumHour, and startdate 2026/12/20 is later listed as 2026-12-20.
        mvc.perform(as(post("/admin/gradle/addGradle"), "name", name, "cname", "初级", "periods", "1",
                "musicinstrment_id", piano.getMusicinstrment_id(), "teacher_id", t.getTeacher_id(),
                "classroom_id", c.getClassroom_id(), "gradleAge", "5-7", "allHour", "40", "startdate", "2026/12/20"))
                .andExpect(redirectedUrl("/admin/gradle/select"));
        Gradle g = gradle(name);
        assertEquals(40, g.getSumHour());
        // The all-classes view resolves ids to display values: the teacher's nickname, the room's
        // serial number and the instrument's name.
        mvc.perform(as(get("/admin/gradle/selectAll"))).andExpect(view().name("admin/classGrade/classGrade_all_list"))
                .andExpect(model().attribute("entityGradle", contains(allOf(hasProperty("name", is(name)),
                        hasProperty("teacherName", is(t.getNickname())), hasProperty("classname", is(c.getSerialNumber())),
                        hasProperty("musicinstrment", is(piano.getName())), hasProperty("startdate", is("2026-12-20"))))));
        // Sending gradle_id turns addGradle into an edit and sends the admin to the all-classes
        // list instead.
        mvc.perform(as(post("/admin/gradle/addGradle"), "gradle_id", g.getGradle_id(), "name", name + "改", "gradleAge", "8-10"))
                .andExpect(redirectedUrl("/admin/gradle/selectAll"));
        assertEquals("8-10", gradleDao.findOne(g.getGradle_id()).getGradleAge());

        // A single course pointing at the class counts as scheduled and blocks deletion; once that
        // course is removed, the same request deletes the class.
        Singlecourse course = new Singlecourse();
        course.setGrade(g);
        singlecourseDao.save(course);
        mvc.perform(as(get("/admin/gradle/deletegradle"), "gradle_id", g.getGradle_id()))
                .andExpect(view().name("admin/hint")).andExpect(content().string(containsString("该班级已排课无法删除")));
        assertNotNull(gradleDao.findOne(g.getGradle_id()));
        singlecourseDao.delete(course);
        mvc.perform(as(get("/admin/gradle/deletegradle"), "gradle_id", g.getGradle_id()))
                .andExpect(redirectedUrl("/admin/gradle/selectAll"));
        assertNull(gradleDao.findOne(g.getGradle_id()));
    }
}
