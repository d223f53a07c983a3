/*
 * Sets up one school with two grades sharing a fresh classify, a grade with no school or classify,
 * an instrument linked to one grade, and an open and a closed classroom. It then checks each grade
 * and classroom listing of /api/grade. The expectations show what each endpoint filters on: grade
 * type, school, instrument link and classroom state.
 */
package pelmetix.api;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.ClassroomDao;
import pelmetix.dao.GradleDao;
import pelmetix.dao.MusicinstrumentDao;
import pelmetix.dao.SchoolDao;
import pelmetix.model.Classroom;
import pelmetix.model.Gradle;
import pelmetix.model.Musicinstrument;
import pelmetix.model.School;

import static org.hamcrest.Matchers.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** Grade and classroom lists for the app (/api/grade), called anonymously. */
public class GradeControllerTest extends AbstractMvcTest {
    @Autowired private SchoolDao schoolDao;
    @Autowired private GradleDao gradleDao;
    @Autowired private MusicinstrumentDao musicinstrumentDao;
    @Autowired private ClassroomDao classroomDao;

    /**
     * Saves a grade with a unique name so listings can be matched by name despite rows from other
     * runs; school and classify may be null.
     */
    private Gradle gradle(School school, String classify, int type) {
        Gradle g = new Gradle();
        g.setSchool(school);
        g.setClassify(classify);
        g.setGradletype(type);
        g.setName(unique("班"));
        return gradleDao.save(g);
    }

    @Test
    public void listsGradesBySchoolClassifyAndInstrumentAndClassroomsBySchool() throws Exception {
        School school = new School();
        school.setSchoolname(unique("学校"));
        schoolDao.save(school);
        String classify = unique("钢琴方向");
        gradle(null, null, 2); // the grades without a classify form the first group
        Gradle normal = gradle(school, classify, 1);
        Gradle exam = gradle(school, classify, 2);
        Musicinstrument music = new Musicinstrument();
        music.setName(unique("钢琴"));
        music.setGradlelist(Arrays.asList(normal));
        musicinstrumentDao.save(music);
        Classroom open = new Classroom();
        open.setClassname(unique("琴房"));
        open.setSchool(school);
        classroomDao.save(open);
        Classroom closed = new Classroom();
        closed.setClassname(unique("停用"));
        closed.setSchool(school);
        // State 1 marks the classroom that findclassroomBySchool must leave out.
        closed.setState(1);
        classroomDao.save(closed);
        String id = "" + school.getSchool_id();

        // The null classifyname at index 0 shows that grades without a classify are grouped first;
        // within the fresh classify only the type-1 grade is listed, not exam.
        mvc.perform(get("/api/grade/findAllgradle")).andExpect(jsonPath("$.res[0].classifyname", nullValue())) // the first group is listed too
                .andExpect(jsonPath("$.res[?(@.classifyname=='" + classify + "')].gradle[*].name", contains(normal.getName())));
        // contains on classifyname means the school has exactly one group, the fresh classify.
        mvc.perform(get("/api/grade/findgradleBySchool").param("schoolid", id))
                .andExpect(jsonPath("$.res[*].classifyname", contains(classify)))
                .andExpect(jsonPath("$.res[0].gradle[*].name", contains(normal.getName())));
        // Here both grades of the school come back, in any order, whatever their type.
        mvc.perform(get("/api/grade/findgradleBySchoolnormal").param("schoolid", id))
                .andExpect(jsonPath("$.res[*].name", containsInAnyOrder(normal.getName(), exam.getName())));
        // Groups are keyed by instrument name here, and the instrument lists only the grade it is
        // linked to.
        mvc.perform(get("/api/grade/findgradleByMusic"))
                .andExpect(jsonPath("$.res[?(@.classifyname=='" + music.getName() + "')].gradle[*].name", contains(normal.getName())));
        mvc.perform(get("/api/grade/findclassroomBySchool").param("schoolid", id))
                .andExpect(jsonPath("$.res[*].classname", contains(open.getClassname())));
    }
}
