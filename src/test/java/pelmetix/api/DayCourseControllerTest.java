/*
 * Drives the anonymous schedule API under /api/daycourse against the database. Each test builds
 * its own rows through the DAOs on top of a school, teacher, grade, classroom and instrument made
 * fresh before it. Unique names and dates keep data left by other runs from matching. The tests
 * cover day listings, a teacher's lessons on a date, time-conflict checks, point lookups per
 * course (board, audio and score points), template listings by course type, and building a
 * template from copied points. They also cover scheduling and deleting lessons and adding remarks
 * to points. Results are checked through JSON paths and by reading rows back through the DAOs.
 */
package pelmetix.api;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.*;
import pelmetix.model.*;
import pelmetix.utils.TimeFormatUtil;
import pelmetix.utils.TimeUtil;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** The app's schedule API (/api/daycourse), called anonymously. */
public class DayCourseControllerTest extends AbstractMvcTest {
    private static final String API = "/api/daycourse";
    @Autowired private SchoolDao schoolDao;
    @Autowired private TeacherDao teacherDao;
    @Autowired private GradleDao gradleDao;
    @Autowired private ClassroomDao classroomDao;
    @Autowired private MusicinstrumentDao musicinstrumentDao;
    @Autowired private SinglecourseDao singlecourseDao;
    @Autowired private DayCourseDao dayCourseDao;
    @Autowired private CoursesimpleDao coursesimpleDao;
    @Autowired private AudioBaseDao audioBaseDao;
    @Autowired private PulicourseDao pulicourseDao;
    @Autowired private ItempageDao itempageDao;

    /**
     * Set afresh by schoolData before each test and shared by the helpers course, points and
     * lesson.
     */
    private School school;
    private Teacher teacher;
    private Gradle gradle;
    private Classroom room;
    private Musicinstrument music;

    /** A school with a teacher, a grade, a classroom and an instrument (not yet linked to the grade). */
    @Before
    public void schoolData() {
        school = new School();
        school.setSchoolname(unique("排课校"));
        schoolDao.save(school);
        teacher = new Teacher();
        teacher.setNickname(unique("老师"));
        teacher.setSchool(school);
        teacherDao.save(teacher);
        gradle = new Gradle();
        gradle.setSchool(school);
        gradle.setCname(unique("初级"));
        gradleDao.save(gradle);
        room = new Classroom();
        room.setClassname(unique("琴房"));
        room.setSchool(school);
        classroomDao.save(room);
        music = new Musicinstrument();
        music.setName(unique("钢琴"));
        // The instrument gets no grades here; listsStandardEducationAndTrialTemplates links it to
        // the grade itself.
        musicinstrumentDao.save(music);
    }

    /**
     * Saves a course of the given type under the shared grade and teacher; the tests read type 2
     * back as a standard course, 3 as an education course and 4 as a trial course, and use type 1
     * for point sources.
     */
    private Singlecourse course(int type, String name) {
        Singlecourse c = new Singlecourse();
        c.setType(type);
        c.setCoursename(name);
        c.setGrade(gradle);
        c.setTeacher(teacher);
        return singlecourseDao.save(c);
    }

    /** A board point, an audio point and a score point on the course. */
    private Object[] points(Singlecourse c, String label) {
        Coursesimple cs = new Coursesimple();
        cs.setName(unique("板书"));
        cs.setLabels(label);
        cs.setCategory("备课");
        cs.setOrders(2);
        cs.setSinglecourse(c);
        Audiobase ab = new Audiobase();
        ab.setName(unique("音频" + label));
        ab.setType(1);
        ab.setCategory("上课");
        ab.setOrders(1);
        ab.setAudiourl("http://127.0.0.1:18082/pelmetix/a.mp3");
        ab.setSinglecourse(c);
        Pulicourse pl = new Pulicourse();
        pl.setName(unique("谱例" + label));
        pl.setType(3);
        pl.setCategory("上课");
        pl.setOrders(3);
        pl.setSinglecourse(c);
        return new Object[]{coursesimpleDao.save(cs), audioBaseDao.save(ab), pulicourseDao.save(pl)};
    }

    /** A date no other test uses. */
    private static String uniqueDate() {
        // Microseconds of nanoTime are spread over years 2100 to 2899, months 1 to 12 and days 1
        // to 28, so every result is a real calendar date; e.g. n = 10000 gives year 2100 + 400 =
        // 2500, month 1 + 12 % 12 = 1, day 1 + 1 % 28 = 2, so 2500-01-02.
        long n = System.nanoTime() / 1000;
        return String.format("%d-%02d-%02d", 2100 + n % 800, 1 + n / 800 % 12, 1 + n / 9600 % 28);
    }

    /**
     * Epoch milliseconds of a date-and-time string as parsed by TimeFormatUtil; /isConflict takes
     * times in this form, while /addCourse takes the strings themselves.
     */
    private static long ms(String dateTime) {
        return TimeFormatUtil.parseDate(dateTime).getTime();
    }

    @Test
    public void listsDaysFindsATeachersLessonsAndChecksConflicts() throws Exception {
        // A fresh day with three lessons: the shared teacher at 14:00 to 15:30 and 09:00 to 10:00,
        // saved late first, and another teacher at 11:00 to 12:00.
        String date = uniqueDate();
        Daycourse day = new Daycourse();
        day.setDate(TimeUtil.parseDate(date));
        dayCourseDao.save(day);
        // A second teacher with no school, whose lesson shows that lists and conflict checks are
        // per teacher.
        Teacher other = new Teacher();
        other.setNickname(unique("别的老师"));
        teacherDao.save(other);
        Singlecourse late = lesson(day, teacher, date + " 14:00", date + " 15:30");
        Singlecourse early = lesson(day, teacher, date + " 09:00", date + " 10:00");
        lesson(day, other, date + " 11:00", date + " 12:00");

        // The root lists days with dates in the same form uniqueDate writes.
        mvc.perform(get(API + "/")).andExpect(jsonPath("$.res[*].date", hasItem(date)));
        // Lessons come back sorted by start time, early before late despite being saved the other
        // way round, and each carries the school's name and its classroom.
        mvc.perform(get(API + "/findbydate").param("date", date).param("teacherid", "" + teacher.getTeacher_id()))
                .andExpect(jsonPath("$.state").value(true))
                .andExpect(jsonPath("$.res[*].singlecourse_id", contains(early.getSinglecourse_id().intValue(), late.getSinglecourse_id().intValue())))
                .andExpect(jsonPath("$.res[0].schoolname").value(school.getSchoolname()))
                .andExpect(jsonPath("$.res[0].classroom.classname").value(room.getClassname()));
        // A date with no day row gives state false and 当天没有课程 rather than an empty list; 2099 lies
        // below the years uniqueDate makes, so no test creates it.
        mvc.perform(get(API + "/findbydate").param("date", "2099-01-01").param("teacherid", "" + teacher.getTeacher_id()))
                .andExpect(jsonPath("$.state").value(false)).andExpect(jsonPath("$.msg").value("当天没有课程"));

        // res is true when the span is free: 09:30 to 10:30 overlaps the 09:00 to 10:00 lesson and
        // gives false, while 10:30 to 12:00 overlaps only the other teacher's 11:00 to 12:00
        // lesson and gives true.
        String[][] spans = {{"09:30", "10:30", "false"}, {"10:30", "12:00", "true"}};
        for (String[] s : spans) {
            mvc.perform(get(API + "/isConflict").param("date", date).param("userid", "" + teacher.getTeacher_id())
                    .param("starttime", "" + ms(date + " " + s[0])).param("endtime", "" + ms(date + " " + s[1])))
                    .andExpect(jsonPath("$.state").value(true)).andExpect(jsonPath("$.res").value(Boolean.valueOf(s[2])));
        }
    }

    private Singlecourse lesson(Daycourse day, Teacher t, String start, String end) {
        Singlecourse c = new Singlecourse();
        c.setDaycourse(day);
        c.setTeacher(t);
        c.setGrade(gradle);
        c.setClassroom(room);
        c.setStarttime(TimeFormatUtil.parseDate(start));
        c.setEndtime(TimeFormatUtil.parseDate(end));
        return singlecourseDao.save(c);
    }

    @Test
    public void unknownCourseAndEndNotAfterStartFail() throws Exception {
        // A courseid no row can have makes all three point lookups fail alike, with no res field
        // at all.
        for (String path : Arrays.asList("/findcoursepoint", "/findpoint", "/listmytempletepoint")) {
            mvc.perform(get(API + path).param("courseid", "" + Long.MAX_VALUE))
                    .andExpect(jsonPath("$.state").value(false)).andExpect(jsonPath("$.msg").value("该节课不存在"))
                    .andExpect(jsonPath("$.res").doesNotExist());
        }
        String date = uniqueDate();
        // An end equal to the start (09:00) or before it (08:00) is refused with state false, even
        // on a date with no day row.
        for (String end : Arrays.asList("09:00", "08:00")) {
            mvc.perform(get(API + "/isConflict").param("date", date).param("userid", "" + teacher.getTeacher_id())
                    .param("starttime", "" + ms(date + " 09:00")).param("endtime", "" + ms(date + " " + end)))
                    .andExpect(jsonPath("$.state").value(false)).andExpect(jsonPath("$.msg").value("开始时间不能小于结束时间"));
        }
    }

    @Test
    public void listsAndSearchesCoursePoints() throws Exception {
        Singlecourse c = course(1, unique("第一课"));
        String label = unique("音阶");
        Object[] p = points(c, label);
        String id = "" + c.getSinglecourse_id();

        // findcoursepoint returns the three kinds of point in separate lists under their own
        // names.
        mvc.perform(get(API + "/findcoursepoint").param("courseid", id))
                .andExpect(jsonPath("$.res.coursesimples[0].name").value(((Coursesimple) p[0]).getName()))
                .andExpect(jsonPath("$.res.audiobases[0].name").value(((Audiobase) p[1]).getName()))
                .andExpect(jsonPath("$.res.pulicourses[0].name").value(((Pulicourse) p[2]).getName()));
        // findpoint merges the three points into one list sorted by order: audio (order 1, type
        // 1), board (order 2, reported as type 0) and score (order 3, type 3).
        mvc.perform(get(API + "/findpoint").param("courseid", id))
                .andExpect(jsonPath("$.res.singleid").value(c.getSinglecourse_id().intValue()))
                .andExpect(jsonPath("$.res.apiCourseBaseList[*].order", contains(1, 2, 3)))
                .andExpect(jsonPath("$.res.apiCourseBaseList[*].type", contains(1, 0, 3)));
        // Points are grouped by category in the order 备课 then 上课; the 上课 group holds the audio and
        // score points, with orders 1 and 3.
        mvc.perform(get(API + "/listmytempletepoint").param("courseid", id))
                .andExpect(jsonPath("$.res.apiTemplatepointList[*].category", contains("备课", "上课")))
                .andExpect(jsonPath("$.res.apiTemplatepointList[1].apiCourseBaseList[*].order", contains(1, 3)));
        // getAllpoint takes no course and returns every point under the fixed name 所有知识点, so
        // hasItem is used against rows of other runs.
        mvc.perform(get(API + "/getAllpoint"))
                .andExpect(jsonPath("$.res.coursename").value("所有知识点"))
                .andExpect(jsonPath("$.res.coursesimples[*].name", hasItem(((Coursesimple) p[0]).getName())))
                .andExpect(jsonPath("$.res.pulicourses[*].name", hasItem(((Pulicourse) p[2]).getName())));
        // by label (the board point) or name (the audio and score points)
        mvc.perform(get(API + "/searchpoint").param("name", label))
                .andExpect(jsonPath("$.res[*].coursesimple.name", hasItem(((Coursesimple) p[0]).getName())))
                .andExpect(jsonPath("$.res[*].audiobase.name", hasItem(((Audiobase) p[1]).getName())))
                .andExpect(jsonPath("$.res[*].pulicourse.name", hasItem(((Pulicourse) p[2]).getName())))
                .andExpect(jsonPath("$.res", hasSize(3)));
    }

    @Test
    public void listsStandardEducationAndTrialTemplates() throws Exception {
        // A unique music type lets the JSONPath filters below pick this test's education course
        // out of all type-3 courses.
        String musictype = unique("流行");
        Singlecourse edu = course(3, unique("教育部课"));
        edu.setMusictype(musictype);
        singlecourseDao.save(edu);
        Singlecourse trial = course(4, unique("体验课"));
        Singlecourse standard = course(2, unique("标准课"));
        // The instrument-based listings below find the grade through this link.
        music.setGradlelist(Arrays.asList(gradle));
        musicinstrumentDao.save(music);

        // The education course is grouped with its musictype as gradlename, and
        // listtempletepointcategory keys the same course by musictype as music.
        mvc.perform(get(API + "/myCourseTemplete"))
                .andExpect(jsonPath("$.res[?(@.gradlename=='" + musictype + "')].singlecourseList[0].coursename", contains(edu.getCoursename())));
        mvc.perform(get(API + "/listtempletepointcategory"))
                .andExpect(jsonPath("$.res[?(@.music=='" + musictype + "')].apiAllPoint.singleid", contains(edu.getSinglecourse_id().intValue())));
        // The type-4 course shows in the trial list.
        mvc.perform(get(API + "/listAllTiyan")).andExpect(jsonPath("$.res[*].coursename", hasItem(trial.getCoursename())));
        // Only the standard (type 2) course appears in the grade's list, and res[0] is this grade
        // because the fresh instrument is linked to it alone.
        mvc.perform(get(API + "/listtempletecategory").param("musicname", music.getName()))
                .andExpect(jsonPath("$.res[0].gradename").value(gradle.getCname()))
                .andExpect(jsonPath("$.res[0].apiSingleList[0].coursename").value(standard.getCoursename()));
        mvc.perform(post(API + "/getbaseCourseTemplete").param("music", music.getName()))
                .andExpect(jsonPath("$.res[0].gradlename").value(gradle.getCname()))
                .andExpect(jsonPath("$.res[0].singlecourseList[*].singlecourse_id", contains(standard.getSinglecourse_id().intValue())));
        // An instrument name that no row has yields state false with 参数问题.
        mvc.perform(post(API + "/getbaseCourseTemplete").param("music", unique("无此乐器")))
                .andExpect(jsonPath("$.state").value(false)).andExpect(jsonPath("$.msg").value("参数问题"));
    }

    @Test
    public void buildsATemplateFromPointsThenSchedulesAndDeletesLessons() throws Exception {
        Singlecourse source = course(1, unique("源课"));
        Object[] p = points(source, unique("x"));
        Coursesimple cs = (Coursesimple) p[0];
        Pulicourse pl = (Pulicourse) p[2];
        // A page attached to the score point, so the test can check that copying the score point
        // brings its pages along.
        Itempage page = new Itempage();
        page.setUrl(unique("http://127.0.0.1:18082/pelmetix/p"));
        page.setPulicourse(pl);
        itempageDao.save(page);
        String name = unique("我的模板");
        // Each point id is sent as id_category_order, here with category 复习 and orders 1, 2 and 3;
        // orderse 5 becomes the template's orders.
        mvc.perform(post(API + "/addCourseTemplete").param("teacherid", "" + teacher.getTeacher_id())
                .param("musictype", music.getName()).param("gradeid", "" + gradle.getGradle_id()).param("orderse", "5")
                .param("name", name).param("tempcourseid", cs.getCoursesimple_id() + "_复习_1")
                .param("audiocourseid", ((Audiobase) p[1]).getAudiobase_id() + "_复习_2").param("puliid", pl.getPulicourse_id() + "_复习_3"))
                .andExpect(jsonPath("$.res").value(true));
        // The template is found among the teacher's type-1 courses by its unique name.
        Singlecourse template = singlecourseDao.findmyTypeSingle(teacher.getTeacher_id(), 1).stream()
                .filter(s -> name.equals(s.getCoursename())).findFirst().get();
        Long tid = template.getSinglecourse_id();
        assertEquals(5, template.getOrders());
        // The template's points are copies made with the requested category and order, keeping the
        // source's name and type.
        Coursesimple copy = coursesimpleDao.findByCoursesimple(tid).get(0);
        assertTrue(cs.getName().equals(copy.getName()) && "复习".equals(copy.getCategory()) && copy.getOrders() == 1);
        Audiobase audio = audioBaseDao.findByAudiobase(tid).get(0);
        assertTrue("复习".equals(audio.getCategory()) && audio.getType() == 1);
        Pulicourse score = pulicourseDao.findByPulicourse(tid).get(0); // a copy: the source keeps its 谱例
        assertTrue(pl.getName().equals(score.getName()) && score.getType() == 3 && "复习".equals(score.getCategory()) && score.getOrders() == 3);
        assertEquals(pl.getPulicourse_id(), pulicourseDao.findByPulicourse(source.getSinglecourse_id()).get(0).getPulicourse_id());
        assertEquals(page.getUrl(), itempageDao.findItempage(score.getPulicourse_id()).get(0).getUrl()); // with its pages
        // Building the template also links the grade to the instrument named by musictype, which
        // the test never did itself.
        assertTrue(musicinstrumentDao.findGradle(music.getMusicinstrment_id()).stream().anyMatch(g -> g.longValue() == gradle.getGradle_id()));
        mvc.perform(get(API + "/myTemplete").param("teacherid", "" + teacher.getTeacher_id()))
                .andExpect(jsonPath("$.res[*].coursename", hasItem(name)));
        mvc.perform(get(API + "/listmytempletecategory").param("teacherid", "" + teacher.getTeacher_id()).param("musicname", music.getName()))
                .andExpect(jsonPath("$.res[0].gradename").value(gradle.getCname()))
                .andExpect(jsonPath("$.res[0].apiSingleList[*].coursename", hasItem(name)));

        // Two lessons from the template on one fresh date; the asserts below expect both to share
        // a single Daycourse row.
        String date = uniqueDate();
        for (String[] t : new String[][]{{"09:00", "10:00"}, {"14:00", "15:00"}}) {
            mvc.perform(post(API + "/addCourse").param("gradleid", "" + gradle.getGradle_id()).param("teacherid", "" + teacher.getTeacher_id())
                    .param("classroomid", "" + room.getClassroom_id()).param("singlecourseid", "" + tid)
                    .param("starttime", date + " " + t[0]).param("endtime", date + " " + t[1]).param("remind", "2"))
                    .andExpect(jsonPath("$.res").value(true));
        }
        List<Daycourse> days = dayCourseDao.findByDate(TimeUtil.parseDate(date));
        assertEquals(1, days.size());
        List<Singlecourse> lessons = singlecourseDao.findByTeacherAndDaycourse(teacher.getTeacher_id(), days.get(0).getDaycourse_id());
        assertEquals(2, lessons.size());
        Singlecourse first = lessons.get(0);
        // Each scheduled lesson points back at the template through singid, gets tag 1, keeps the
        // remind value and carries the school's name.
        assertTrue(first.getSingid() == tid && first.getTag() == 1 && first.getRemind() == 2 && school.getSchoolname().equals(first.getSchoolname()));

        // Deleting one lesson removes its row and leaves the other lesson on the day.
        mvc.perform(post(API + "/deleteCourse").param("singlecourseid", "" + first.getSinglecourse_id())).andExpect(jsonPath("$.res").value(true));
        assertNull(singlecourseDao.findOne(first.getSinglecourse_id()));
        assertEquals(1, singlecourseDao.findByTeacherAndDaycourse(teacher.getTeacher_id(), days.get(0).getDaycourse_id()).size());
    }

    @Test
    public void listsLookupsAndAddsRemarks() throws Exception {
        // The lookups are matched by name with hasItem, except the per-school classrooms, where
        // the fresh school has exactly this room.
        mvc.perform(post(API + "/getallmusictype")).andExpect(jsonPath("$.res[*].name", hasItem(music.getName())));
        mvc.perform(post(API + "/getallclassroom")).andExpect(jsonPath("$.res[*].classname", hasItem(room.getClassname())));
        mvc.perform(post(API + "/getclassroombyschool").param("schoolid", "" + school.getSchool_id()))
                .andExpect(jsonPath("$.res[*].classname", contains(room.getClassname())));

        Object[] p = points(course(1, unique("课")), unique("r"));
        // Each row is point type (0 board, 1 audio, 3 score), point id, content type and content;
        // content type 0 comes back as voice and 1 as summay, and the point type comes back as
        // coursetype.
        Object[][] remarks = {{0, ((Coursesimple) p[0]).getCoursesimple_id(), 1, "注意手型"},
                {1, ((Audiobase) p[1]).getAudiobase_id(), 0, "http://127.0.0.1:18082/pelmetix/v.mp3"},
                {3, ((Pulicourse) p[2]).getPulicourse_id(), 1, "慢练"}};
        for (Object[] r : remarks) {
            mvc.perform(get(API + "/addremark").param("id", "" + r[1]).param("type", "" + r[0])
                    .param("contenttype", "" + r[2]).param("content", (String) r[3])).andExpect(jsonPath("$.res").value(true));
            // res[0] is the new remark because each point is fresh and gets just one.
            mvc.perform(get(API + "/listremark").param("type", "" + r[0]).param("id", "" + r[1]))
                    .andExpect(jsonPath("$.res[0]." + (r[2].equals(0) ? "voice" : "summay")).value(r[3]))
                    .andExpect(jsonPath("$.res[0].coursetype").value(r[0]));
        }
    }
}
