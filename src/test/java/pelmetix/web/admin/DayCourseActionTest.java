/*
 * Saves a Daycourse for 2031-07-09 in week 3 and checks that the admin day-course page includes it
 * twice: in the dayCourses model attribute, matched by id, and in the rendered HTML as an id table
 * cell next to the yyyy-MM-dd date.
 */
package pelmetix.web.admin;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.DayCourseDao;
import pelmetix.model.Daycourse;

import static org.hamcrest.Matchers.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class DayCourseActionTest extends AbstractMvcTest {
    @Autowired
    private DayCourseDao dayCourseDao;

    @Test
    public void listsDayCourses() throws Exception {
        Daycourse day = new Daycourse();
        // Parsing gives local midnight of that day, so the page is expected to print exactly this
        // date.
        day.setDate(new SimpleDateFormat("yyyy-MM-dd").parse("2031-07-09"));
        day.setWeek(3);
        dayCourseDao.save(day);
        mvc.perform(get("/admin/dayCourse").session(session)).andExpect(view().name("admin/day_course_list"))
                .andExpect(model().attribute("dayCourses", hasItem(hasProperty("daycourse_id", is(day.getDaycourse_id())))))
                .andExpect(content().string(allOf(containsString("<td>" + day.getDaycourse_id() + "</td>"),
                        containsString("2031-07-09"))));
    }
}
