/*
 * Exercises the admin course-template controller, together with the singlecourse and kejian pages
 * it links to, by posting form fields through MockMvc and checking views, model attributes and DAO
 * state. Helpers create a fresh instrument or a type-2 stage and read back an instrument's linked
 * grade ids, and go turns alternating name/value arguments into request parameters on the shared
 * session. The tests cover standard versus UGC templates over one stage, a teacher's dated lessons
 * listed for a single day, and a per-instrument course plan whose adds and deletes are written to
 * the operation log.
 */
package pelmetix.web.admin;

import java.util.*;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import pelmetix.AbstractMvcTest;
import pelmetix.apimodel.*;
import pelmetix.dao.*;
import pelmetix.model.*;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class CourseTemplateActionTest extends AbstractMvcTest {
    @Autowired private MusicinstrumentDao musicinstrumentDao;
    @Autowired private GradleDao gradleDao;
    @Autowired private SinglecourseDao singlecourseDao;
    @Autowired private SchoolDao schoolDao;
    @Autowired private TeacherDao teacherDao;
    @Autowired private ClassroomDao classroomDao;
    @Autowired private LogDao logDao;

    /**
     * kv alternates parameter name and value, and each value is passed through String.valueOf; an
     * odd count makes kv[i + 1] throw ArrayIndexOutOfBoundsException. Every request is sent as a
     * POST.
     */
    private ResultActions go(String url, Object... kv) throws Exception {
        MockHttpServletRequestBuilder r = post(url).session(session);
        for (int i = 0; i < kv.length; i += 2) r.param((String) kv[i], String.valueOf(kv[i + 1]));
        return mvc.perform(r);
    }

    private long instrument() {
        Musicinstrument m = new Musicinstrument();
        m.setName(unique("钢琴"));
        return musicinstrumentDao.save(m).getMusicinstrment_id();
    }

    /**
     * Stages carry gradletype 2, the type the tests later pass to getSinglefromgrade when they
     * count a stage's template courses.
     */
    private Gradle stage() {
        Gradle g = new Gradle();
        g.setCname(unique("一级"));
        g.setGradletype(2);
        return gradleDao.save(g);
    }

    /**
     * Follows the instrument's grade list and returns the ids in list order; an instrument without
     * grades gives an empty list.
     */
    private List<Long> gradeIds(long instrument) {
        return musicinstrumentDao.findOne(instrument).getGradlelist().stream().map(Gradle::getGradle_id).collect(Collectors.toList());
    }

    @Test
    public void standardAndUgcTemplatesOverAStage() throws Exception {
        // Two instruments let the list checks tell which template kind each one landed in: piano
        // gets only a standard template and violin only a UGC one.
        long piano = instrument(), violin = instrument();
        Gradle stage = stage();
        go("/admin/courseTemplate/input").andExpect(view().name("admin/course_template_input"))
                .andExpect(content().string(containsString(stage.getCname())));
        go("/admin/courseTemplate/input/ugc").andExpect(content().string(containsString("/admin/courseTemplate/save/ugc")));
        go("/admin/courseTemplate/input/course").andExpect(view().name("admin/course_template_input"));
        go("/admin/courseTemplate/save", "musicinstrment_id", piano, "gradle_ids", stage.getGradle_id())
                .andExpect(redirectedUrl("/admin/courseTemplate/standard"));
        // One standard save links the stage to the instrument and creates exactly one type-2
        // course under it.
        assertEquals(1, singlecourseDao.getSinglefromgrade(2, stage.getGradle_id()).size());
        assertEquals(Collections.singletonList(stage.getGradle_id()), gradeIds(piano));
        // Only instruments with a standard template are listed here, so violin must be absent.
        go("/admin/courseTemplate/standard").andExpect(view().name("admin/course_template_standard_list"))
                .andExpect(model().attribute("musicinstruments", hasItem(hasProperty("musicinstrment_id", is(piano)))))
                .andExpect(model().attribute("musicinstruments", not(hasItem(hasProperty("musicinstrment_id", is(violin))))));
        go("/admin/courseTemplate/save/ugc", "musicinstrment_id", violin, "gradle_ids", stage.getGradle_id())
                .andExpect(redirectedUrl("/admin/courseTemplate/ugc"));
        go("/admin/courseTemplate/ugc").andExpect(view().name("admin/course_template_ugc_list"))
                .andExpect(model().attribute("musicinstruments", hasItem(hasProperty("musicinstrment_id", is(violin)))));
        // The standard courseware input page echoes the grade id back as a form value.
        go("/admin/courseTemplate/standard/kj/input", "grade_id", stage.getGradle_id())
                .andExpect(view().name("admin/course_template_standard_kj_input"))
                .andExpect(content().string(containsString("value=\"" + stage.getGradle_id() + "\"")));
        go("/admin/courseTemplate/inputeducation").andExpect(view().name("admin/course_template_education_input"));
        // Deleting the template unlinks the stage from the instrument and leaves its grade list
        // empty.
        go("/admin/courseTemplate/delete", "musicinstrment_id", piano).andExpect(redirectedUrl("/admin/courseTemplate/standard"));
        assertTrue(gradeIds(piano).isEmpty());
    }

    @Test
    public void teacherGivesLessonsListedForTheirDate() throws Exception {
        School school = new School();
        school.setSchoolname(unique("学校"));
        schoolDao.save(school);
        Teacher teacher = new Teacher();
        teacher.setNickname(unique("王老师"));
        long tid = teacherDao.save(teacher).getTeacher_id();
        Gradle gradle = new Gradle();
        gradle.setName(unique("周末班"));
        gradle.setSchool(school);
        gradleDao.save(gradle);
        Classroom room = new Classroom();
        room.setClassname(unique("教室"));
        classroomDao.save(room);
        Singlecourse course = new Singlecourse();
        course.setCoursename(unique("乐理"));
        course.setType(3);
        course.setMusictype("古典");
        singlecourseDao.save(course);
        long n = System.nanoTime();
        // The lesson day is spread from the clock over years 2050–2089, months 1–12 and days 1–28,
        // so repeated runs rarely share a date, and every part is valid in any month. For n =
        // 1000: year 2050 + 0, month 1 + 25 % 12 = 2, day 1 + 2 % 28 = 3, giving 2050-02-03.
        String day = String.format("%d-%02d-%02d", 2050 + n % 40, 1 + n / 40 % 12, 1 + n / 480 % 28);

        go("/admin/courseTemplate/givelessons").andExpect(view().name("admin/course_givelessons_list"))
                .andExpect(content().string(containsString("givelessons/input?teacher_id=" + tid)));
        go("/admin/courseTemplate/givelessons/input", "teacher_id", tid).andExpect(view().name("admin/course_givelessons_input"))
                .andExpect(content().string(allOf(containsString(gradle.getName()), containsString(course.getCoursename()))));
        // The 10:00 lesson is saved before the 08:00 one, so the ascending order checked below
        // must come from the query and not from insertion order. Start, end and week time all get
        // the same timestamp.
        for (String t : new String[]{" 10:00:00", " 08:00:00"}) {
            go("/admin/courseTemplate/givelessons/save", "teacher_id", tid, "gradle_id", gradle.getGradle_id(), "remind", 0,
                    "classroom_id", room.getClassroom_id(), "singlecourse_id", course.getSinglecourse_id(),
                    "starttime", day + t, "endtime", day + t, "weektime", day + t)
                    .andExpect(redirectedUrl("/admin/courseTemplate/givelessons"));
        }
        go("/admin/courseTemplate/getCourse", "teacher_id", tid).andExpect(view().name("admin/course_date_course_list"));
        // The singlecourse model attribute holds the lessons on the requested day; the unchecked
        // cast relies on it being a list of Singlecourse.
        List<Singlecourse> lessons = (List<Singlecourse>) go("/admin/courseTemplate/getDateCourse", "teacher_id", tid, "starttime", day)
                .andExpect(view().name("admin/course_getdate_course_list"))
                .andExpect(content().string(allOf(containsString(course.getCoursename()), containsString(school.getSchoolname()))))
                .andReturn().getModelAndView().getModel().get("singlecourse");
        assertEquals(2, lessons.size());
        // Both lessons fall on the same date, so they share one Daycourse row.
        assertEquals(lessons.get(0).getDaycourse().getDaycourse_id(), lessons.get(1).getDaycourse().getDaycourse_id());
        assertTrue(lessons.get(0).getStarttime().before(lessons.get(1).getStarttime()));
        // The teacher is new and every generated day is in 2050 or later, so nothing can be listed
        // for 2049-01-01.
        go("/admin/courseTemplate/getDateCourse", "teacher_id", tid, "starttime", "2049-01-01")
                .andExpect(model().attribute("singlecourse", empty()));
        // After sorting, index 0 is the 08:00 lesson, which is why the edit form must show that
        // time.
        Long lesson = lessons.get(0).getSinglecourse_id();
        go("/admin/courseTemplate/inputDateCourse", "singlecourse_id", lesson).andExpect(view().name("admin/course_givelessons_input"))
                .andExpect(content().string(containsString("value=\"" + day + " 08:00:00")));
        // Deleting a dated lesson sends the admin back to the teacher's course list, not to the
        // day view.
        go("/admin/courseTemplate/deleteDateCourse", "singlecourse_id", lesson)
                .andExpect(redirectedUrl("/admin/courseTemplate/getCourse?teacher_id=" + tid));
        assertNull(singlecourseDao.findOne(lesson));
    }

    @Test
    public void instrumentCoursePlanAddsAndDeletesCoursesWithLog() throws Exception {
        // start is the current time cut to whole seconds, minus one second, so log times stored
        // without milliseconds still do not compare as earlier. For 1700000000123 ms it becomes
        // 1699999999000.
        long piano = instrument(), start = System.currentTimeMillis() / 1000 * 1000 - 1000;
        Gradle stage = stage();
        String plan = "/admin/courseTemplate/select?musicinstrment_id=" + piano;
        // Two saves with the same stage and period add courses with orders 1 and 2 to one plan.
        for (int order = 1; order <= 2; order++) {
            go("/admin/singlecourse/savecourse", "musicinstrment_id", piano, "gradle_id", stage.getGradle_id(), "periods", 1,
                    "orderscount", order).andExpect(redirectedUrl(plan));
        }
        // Saving creates a level derived from the stage, found by the stage name, period 1 and
        // instrument, with the stage id as its source. Even after two saves, only this level and
        // not the stage is linked to the instrument.
        Gradle level = gradleDao.findPeriods(stage.getCname(), "1", piano);
        assertEquals(stage.getGradle_id(), level.getGraleSource());
        assertEquals(Collections.singletonList(level.getGradle_id()), gradeIds(piano));
        List<ApiSingleTemplateS> list = (List<ApiSingleTemplateS>) go("/admin/courseTemplate/select", "musicinstrment_id", piano)
                .andExpect(view().name("admin/course/course_list"))
                .andExpect(content().string(containsString(stage.getCname() + " 1")))
                .andReturn().getModelAndView().getModel().get("apiSingleTemplateList");
        // The first template group holds the courses of the single level, in order.
        List<ApiSingleS> courses = list.get(0).getApiSingleList();
        assertEquals(Arrays.asList(1, 2), courses.stream().map(ApiSingleS::getOrder).collect(Collectors.toList()));
        go(plan).andExpect(content().string(containsString("/admin/kejian/select?singlecourse_id=" + courses.get(1).getSingleid())));
        go("/admin/kejian/select", "singlecourse_id", courses.get(1).getSingleid()).andExpect(view().name("admin/courseware/courseware_list"));
        // Deleting the order-1 course leaves one type-2 course on the level.
        go("/admin/singlecourse/deletecourse", "singlecourse_id", courses.get(0).getSingleid()).andExpect(redirectedUrl(plan));
        assertEquals(1, singlecourseDao.getSinglefromgrade(2, level.getGradle_id()).size());
        // Log rows are filtered by the admin user name and by time from start, so entries from
        // earlier runs are skipped; at least two adds and one delete must appear.
        List<String> ops = logDao.findAll().stream().filter(l -> "admin".equals(l.getUsername()) && l.getOperationtime() != null
                && l.getOperationtime().getTime() >= start).map(Log::getOperation).collect(Collectors.toList());
        assertTrue(Collections.frequency(ops, "添加课程") >= 2 && ops.contains("删除课程"));
    }
}
