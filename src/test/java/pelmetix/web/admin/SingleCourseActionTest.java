/*
 * Tests the single-course admin pages, with every request posted under the shared session through
 * the go helper. Courses are made either through the pages or straight through SinglecourseDao,
 * and are found again by name through findAllCname. The assertions pin the type each save path
 * stores: 4 for an experience course, 0 for UGC and 3 for education. A grade's course lists show
 * type 2 courses on the standard page and type 1 on the teacher page. Deletes redirect back to the
 * page they came from, carrying the grade id where there is one.
 */
package pelmetix.web.admin;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.*;
import pelmetix.model.*;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class SingleCourseActionTest extends AbstractMvcTest {
    @Autowired private GradleDao gradleDao;
    @Autowired private SinglecourseDao singlecourseDao;
    @Autowired private MusicinstrumentDao musicinstrumentDao;

    /**
     * Every request is a POST, including list and input pages, with kv read as alternating name
     * and value pairs.
     */
    private ResultActions go(String url, Object... kv) throws Exception {
        MockHttpServletRequestBuilder r = post(url).session(session);
        for (int i = 0; i < kv.length; i += 2) r.param((String) kv[i], String.valueOf(kv[i + 1]));
        return mvc.perform(r);
    }

    /**
     * Scans every course returned by findAllCname. get() fails the test when no course has the
     * name.
     */
    private Singlecourse find(String name) {
        return singlecourseDao.findAllCname().stream().filter(s -> name.equals(s.getCoursename())).findFirst().get();
    }

    /**
     * The name goes through unique, so the stored name differs from the argument. Callers read it
     * back with getCoursename.
     */
    private Singlecourse course(String name, int type, Gradle grade) {
        Singlecourse s = new Singlecourse();
        s.setCoursename(unique(name));
        s.setType(type);
        s.setGrade(grade);
        return singlecourseDao.save(s);
    }

    @Test
    public void experienceAndUgcCoursesAreSavedEditedAndDeleted() throws Exception {
        String name = unique("体验课"), ugc = unique("UGC课");
        go("/admin/singlecourse/input/course").andExpect(view().name("admin/singlecourse_input"));
        go("/admin/singlecourse/save/course", "coursename", name).andExpect(redirectedUrl("/admin/singlecourse/experience"));
        Long id = find(name).getSinglecourse_id();
        go("/admin/singlecourse/experience").andExpect(view().name("admin/singlecourse_experience_list"))
                .andExpect(content().string(containsString("delete/course?singlecourse_id=" + id)));
        // The edit form for an existing id is filled with the course's current name.
        go("/admin/singlecourse/input/course", "singlecourse_id", id).andExpect(content().string(containsString("value=\"" + name)));
        go("/admin/singlecourse/save/course", "singlecourse_id", id, "coursename", name + "改");
        // Editing through the experience save still stores type 4.
        assertEquals(4, find(name + "改").getType());
        go("/admin/singlecourse/delete/course", "singlecourse_id", id).andExpect(redirectedUrl("/admin/singlecourse/experience"));
        assertNull(singlecourseDao.findOne(id));
        go("/admin/singlecourse/input/ugc").andExpect(view().name("admin/singlecourse_ugc_input"));
        go("/admin/singlecourse/save/ugc", "coursename", ugc).andExpect(redirectedUrl("/admin/singlecourse/ugc"));
        assertEquals(0, find(ugc).getType());
        go("/admin/singlecourse/ugc").andExpect(view().name("admin/singlecourse_ugc_list")).andExpect(content().string(containsString(ugc)));
    }

    @Test
    public void gradeCourseListsAndEducationCourses() throws Exception {
        // Type 2 is what the assertions below show the standard list pages select.
        Gradle stage = new Gradle();
        stage.setGradletype(2);
        long gid = gradleDao.save(stage).getGradle_id();
        Singlecourse standard = course("标准课", 2, stage), teacher = course("老师课", 1, stage);
        // Both paths render the same grade list, which shows the type 2 course and leaves out the
        // type 1 course.
        for (String path : new String[]{"/admin/singlecourse/input", "/admin/singlecourse/input/standard"}) {
            go(path, "gradle_id", gid).andExpect(view().name("admin/gradle_singlecourse_list")).andExpect(content().string(
                    allOf(containsString(standard.getCoursename()), not(containsString(teacher.getCoursename())))));
        }
        // The teacher page lists type 1 courses, each with a delete/ugc link.
        go("/admin/singlecourse/input/teacher", "gradle_id", gid).andExpect(view().name("admin/gradle_singlecourse_ugc_list"))
                .andExpect(content().string(containsString("delete/ugc?singlecourse_id=" + teacher.getSinglecourse_id())));
        // Each delete redirects back to the grade page it was listed on, carrying the grade id,
        // and afterwards the grade has no courses left.
        go("/admin/singlecourse/delete", "singlecourse_id", standard.getSinglecourse_id())
                .andExpect(redirectedUrl("/admin/singlecourse/input/standard?gradle_id=" + gid));
        go("/admin/singlecourse/delete/ugc", "singlecourse_id", teacher.getSinglecourse_id())
                .andExpect(redirectedUrl("/admin/singlecourse/input/teacher?gradle_id=" + gid));
        assertTrue(singlecourseDao.findmySingleandgradle(gid).isEmpty());

        String name = unique("存课"), edu = unique("教育课");
        // Saving without a grade renders the grade course list directly instead of redirecting.
        go("/admin/singlecourse/save", "coursename", name, "musictype", "流行").andExpect(view().name("admin/gradle_singlecourse_list"));
        assertEquals("流行", find(name).getMusictype());
        // The education save stores type 3 and redirects to the course template education page.
        go("/admin/singlecourse/saveeducation", "coursename", edu, "musictype", "流行").andExpect(redirectedUrl("/admin/kejianTemplate/education"));
        assertEquals(3, find(edu).getType());
        go("/admin/singlecourse/inputeducation", "singlecourse_id", find(edu).getSinglecourse_id())
                .andExpect(view().name("admin/course_template_education_list")).andExpect(content().string(containsString(edu)));
    }

    @Test
    public void planCourseIsAddedWithItsNameAndMusicType() throws Exception {
        // The instrument is saved without a name because the test needs only its id.
        Musicinstrument m = new Musicinstrument();
        musicinstrumentDao.save(m);
        Gradle stage = new Gradle();
        stage.setCname(unique("阶段"));
        gradleDao.save(stage);
        String name = unique("计划课");
        // The plan-course save takes the instrument, the grade, counts of periods and orders, the
        // name and a music type. Only the stored music type is checked.
        go("/admin/singlecourse/savecourse", "musicinstrment_id", m.getMusicinstrment_id(), "gradle_id", stage.getGradle_id(),
                "periods", 1, "orderscount", 1, "coursename", name, "musictype", "流行");
        assertEquals("流行", find(name).getMusictype());
    }
}
