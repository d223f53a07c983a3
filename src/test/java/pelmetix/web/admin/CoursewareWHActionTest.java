/*
 * Seeds one of each courseware kind, a board plus an audio item and a score that are both tied to
 * a course, and checks how the admin warehouse page lists them. names fetches a warehouse URL on
 * the shared session, asserts the list view and maps the courseware model attribute to its names.
 * The unfiltered page must show all three items, and each type filter must include only its own
 * kind.
 */
package pelmetix.web.admin;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.apimodel.ApiCourseware;
import pelmetix.dao.*;
import pelmetix.model.*;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

public class CoursewareWHActionTest extends AbstractMvcTest {
    @Autowired private CoursesimpleDao coursesimpleDao;
    @Autowired private AudioBaseDao audioBaseDao;
    @Autowired private PulicourseDao pulicourseDao;
    @Autowired private SinglecourseDao singlecourseDao;

    /**
     * The cast assumes courseware is a list of ApiCourseware; a missing attribute would surface as
     * a NullPointerException at stream().
     */
    private List<String> names(String path) throws Exception {
        List<ApiCourseware> list = (List<ApiCourseware>) mvc.perform(get(path).session(session))
                .andExpect(view().name("admin/coursewareWH/coursewareWH_list")).andReturn().getModelAndView().getModel().get("courseware");
        return list.stream().map(ApiCourseware::getName).collect(Collectors.toList());
    }

    @Test
    public void warehouseListsAllCoursewareAndFiltersByType() throws Exception {
        Coursesimple board = new Coursesimple();
        board.setName(unique("板书"));
        coursesimpleDao.save(board);
        Singlecourse course = new Singlecourse();
        course.setCoursename(unique("课"));
        singlecourseDao.save(course);
        Audiobase audio = new Audiobase();
        audio.setName(unique("音频"));
        audio.setSinglecourse(course);
        audioBaseDao.save(audio);
        assertThat(singlecourseDao.findByCoursename(), hasItem(course.getCoursename()));
        // findByCoursesimple is given the course id and must return the audio item just saved
        // first; the score lookup below is checked the same way.
        assertEquals(audio.getName(), audioBaseDao.findByCoursesimple(course.getSinglecourse_id()).get(0).getName());
        Pulicourse score = new Pulicourse();
        score.setName(unique("谱例"));
        score.setSinglecourse(course);
        pulicourseDao.save(score);
        assertEquals(score.getName(), pulicourseDao.findByCoursesimple(course.getSinglecourse_id()).get(0).getName());
        assertThat(names("/admin/coursewareWH"), hasItems(board.getName(), audio.getName(), score.getName()));
        // As the expected matches show, type 0 lists boards, 2 lists audio and 3 lists scores;
        // type 1 matches none of the seeded kinds and comes back empty.
        assertThat(names("/admin/coursewareWH/type?type=0"), allOf(hasItem(board.getName()), not(hasItem(audio.getName()))));
        assertThat(names("/admin/coursewareWH/type?type=2"), allOf(hasItem(audio.getName()), not(hasItem(score.getName()))));
        assertThat(names("/admin/coursewareWH/type?type=3"), allOf(hasItem(score.getName()), not(hasItem(board.getName()))));
        assertThat(names("/admin/coursewareWH/type?type=1"), empty());
    }
}
