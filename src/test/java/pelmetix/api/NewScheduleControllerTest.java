/*
 * Seeds one course, grade, course category and classroom through their DAOs. It then calls each of
 * the four new-schedule list endpoints and checks that the answer is marked successful and
 * contains the seeded name.
 */
package pelmetix.api;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.ClassroomDao;
import pelmetix.dao.CoursecategoryDao;
import pelmetix.dao.GradleDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.model.Classroom;
import pelmetix.model.Coursecategory;
import pelmetix.model.Gradle;
import pelmetix.model.Singlecourse;

import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** The lists behind the app's "new schedule" screen (/api/newschedule), called anonymously. */
public class NewScheduleControllerTest extends AbstractMvcTest {
    @Autowired private SinglecourseDao singlecourseDao;
    @Autowired private GradleDao gradleDao;
    @Autowired private CoursecategoryDao coursecategoryDao;
    @Autowired private ClassroomDao classroomDao;

    @Test
    public void listsCoursesGradesCategoriesAndClassrooms() throws Exception {
        // All four entities are saved before any request, so the lists read afterwards can include
        // them.
        Singlecourse course = new Singlecourse();
        course.setCoursename(unique("课"));
        singlecourseDao.save(course);
        Gradle gradle = new Gradle();
        gradle.setName(unique("班"));
        gradleDao.save(gradle);
        Coursecategory category = new Coursecategory();
        category.setClasscategory(unique("类"));
        coursecategoryDao.save(category);
        Classroom room = new Classroom();
        room.setClassname(unique("教室"));
        classroomDao.save(room);

        // Each row gives the path suffix, the JSON field that carries the name in that endpoint's
        // res array, and the expected value. For example, the grade list is read at $.res[*].name
        // and must include the saved grade's name.
        String[][] lists = {{"class", "coursename", course.getCoursename()}, {"grade", "name", gradle.getName()},
                {"coursecategory", "classcategory", category.getClasscategory()}, {"classroom", "classname", room.getClassname()}};
        for (String[] l : lists) {
            mvc.perform(get("/api/newschedule/" + l[0])).andExpect(jsonPath("$.state").value(true))
                    .andExpect(jsonPath("$.res[*]." + l[1], hasItem(l[2])));
        }
    }
}
