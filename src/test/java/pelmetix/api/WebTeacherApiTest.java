/*
 * Verifies the teacher endpoints using two teachers of one new school, one of type 1 and one of
 * type 2. The general list must contain both. The per-school list must return only the type-2
 * teacher, with its school embedded as a nested object.
 */
package pelmetix.api;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.WebSchoolsDao;
import pelmetix.dao.WebTeacherDao;
import pelmetix.webmodel.WebTeacher;
import pelmetix.webmodel.Webschool;

import static org.hamcrest.Matchers.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class WebTeacherApiTest extends AbstractMvcTest {
    @Autowired
    private WebTeacherDao webTeacherDao;
    @Autowired
    private WebSchoolsDao webSchoolsDao;

    /**
     * Saves a teacher with a fresh name and the given type and school, returning the saved entity
     * so its name and id can be matched in responses.
     */
    private WebTeacher teacher(int type, Webschool school) {
        WebTeacher t = new WebTeacher();
        t.setName(unique("教师"));
        t.setType(type);
        t.setSchool(school);
        return webTeacherDao.save(t);
    }

    @Test
    public void teachersAreListedAndSchoolListKeepsOnlyTypeTwo() throws Exception {
        Webschool s = new Webschool();
        s.setName(unique("师资校"));
        webSchoolsDao.save(s);
        WebTeacher home = teacher(1, s), local = teacher(2, s);
        mvc.perform(get("/api/webteacher/list")).andExpect(content().string(allOf(containsString(home.getName()), containsString(local.getName()))));
        // contains requires exactly one match, so the type-1 teacher of the same school must be
        // filtered out, and the first entry must carry the school's name under school.name.
        mvc.perform(get("/api/webteacher/listschoolnews").param("schoolid", "" + s.getId()))
                .andExpect(jsonPath("$[*].name", contains(local.getName()))).andExpect(jsonPath("$[0].school.name").value(s.getName()));
    }
}
