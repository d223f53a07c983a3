/*
 * Adds instruments through the admin page, wires each one to a type-2 grade and, when asked, a
 * type-2 course, then checks the instrument list and the delete rule. add returns the instrument
 * re-saved with its grade link. The test builds one used and one unused instrument. It expects the
 * list to count one course for the used one, deletion of the used one to be refused with a hint,
 * and deletion of the unused one to succeed.
 */
package pelmetix.web.admin;

import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.*;
import pelmetix.model.*;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class InstrumentActionTest extends AbstractMvcTest {
    @Autowired private MusicinstrumentDao musicinstrumentDao;
    @Autowired private GradleDao gradleDao;
    @Autowired private SinglecourseDao singlecourseDao;

    /** An instrument added through the page, linked to a new class that holds a standard course when withCourse. */
    private Musicinstrument add(boolean withCourse) throws Exception {
        String name = unique("乐器");
        mvc.perform(post("/admin/instrument/addmusicinstrument").session(session).param("name", name).param("imgurl", "http://img/" + name))
                .andExpect(redirectedUrl("/admin/instrument/select"));
        // The controller redirects without the id, so the new instrument is looked up by its
        // unique name.
        Musicinstrument m = musicinstrumentDao.findByName(name);
        Gradle grade = new Gradle();
        grade.setGradletype(2);
        // The new grade becomes the instrument's only grade; the link is stored by the save at the
        // end.
        m.setGradlelist(Collections.singletonList(gradleDao.save(grade)));
        Singlecourse course = new Singlecourse();
        course.setType(2);
        course.setGrade(grade);
        // Without this save the course object is never stored, so the unused instrument's grade
        // holds no course.
        if (withCourse) singlecourseDao.save(course);
        return musicinstrumentDao.save(m);
    }

    @Test
    public void instrumentsListCourseCountsAndDeleteOnlyWhenUnused() throws Exception {
        Musicinstrument used = add(true), unused = add(false);
        mvc.perform(get("/admin/instrument/select").session(session)).andExpect(view().name("admin/instrument/instrument_list"))
                .andExpect(model().attribute("apiMusicList", hasItem(allOf(hasProperty("name", is(used.getName())), hasProperty("courseCount", is(1))))))
                .andExpect(content().string(containsString("http://img/" + unused.getName())));
        mvc.perform(get("/admin/instrument/delete").session(session).param("musicinstrment_id", "" + used.getMusicinstrment_id()))
                .andExpect(view().name("admin/hint")).andExpect(content().string(containsString("该乐器有相关课程无法删除")));
        assertNotNull(musicinstrumentDao.findOne(used.getMusicinstrment_id()));
        mvc.perform(get("/admin/instrument/delete").session(session).param("musicinstrment_id", "" + unused.getMusicinstrment_id()))
                .andExpect(redirectedUrl("/admin/instrument/select"));
        assertNull(musicinstrumentDao.findOne(unused.getMusicinstrment_id()));
    }
}
