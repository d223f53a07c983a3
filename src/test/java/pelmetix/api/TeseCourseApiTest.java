/*
 * Saves two feature courses sharing a tag: one of type 1 with no school and one of type 2 tied to
 * a school. It then checks the list, by-tag, by-school, home-page and single-course endpoints,
 * including the empty body each lookup gives when its parameter is missing.
 */
package pelmetix.api;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.WebSchoolsDao;
import pelmetix.dao.WebTeseCourseDao;
import pelmetix.webmodel.WebTeseCourse;
import pelmetix.webmodel.Webschool;

import static org.hamcrest.Matchers.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class TeseCourseApiTest extends AbstractMvcTest {
    @Autowired
    private WebTeseCourseDao webTeseCourseDao;
    @Autowired
    private WebSchoolsDao webSchoolsDao;

    private WebTeseCourse course(String tag, int type, Webschool school) {
        WebTeseCourse c = new WebTeseCourse();
        c.setName(unique("特色课"));
        c.setTag(tag);
        c.setType(type);
        c.setWebschool(school);
        return webTeseCourseDao.save(c);
    }

    @Test
    public void featureCoursesAreFoundByTagSchoolIdAndHomePage() throws Exception {
        Webschool s = new Webschool();
        s.setName(unique("特色校"));
        webSchoolsDao.save(s);
        String tag = unique("标签");
        // The type 1 course without a school is what the home-page lookup returns; the type 2
        // course is the one found by school id.
        WebTeseCourse home = course(tag, 1, null), sch = course(tag, 2, s);

        mvc.perform(get("/api/tesecourse/tesecourselist")).andExpect(content().string(allOf(containsString(home.getName()), containsString(sch.getName()))));
        mvc.perform(get("/api/tesecourse/tesecoursebytag").param("tag", tag)).andExpect(jsonPath("$", hasSize(2)));
        // Leaving out the parameter gives an empty response body, as is also checked for the
        // home-page and single-course lookups.
        mvc.perform(get("/api/tesecourse/tesecoursebytag")).andExpect(content().string(""));
        // The school lookup embeds the school, so its name can be read at $[0].webschool.name.
        mvc.perform(get("/api/tesecourse/tesecourseschoollist").param("tag", tag).param("schoolid", "" + s.getId()))
                .andExpect(jsonPath("$[*].name", contains(sch.getName()))).andExpect(jsonPath("$[0].webschool.name").value(s.getName()));
        mvc.perform(get("/api/tesecourse/tesecoursebyindex").param("tag", tag)).andExpect(jsonPath("$[*].name", contains(home.getName())));
        mvc.perform(get("/api/tesecourse/tesecoursebyindex")).andExpect(content().string(""));
        mvc.perform(get("/api/tesecourse/tesecourse").param("id", "" + sch.getId())).andExpect(jsonPath("$.name").value(sch.getName()));
        mvc.perform(get("/api/tesecourse/tesecourse")).andExpect(content().string(""));
    }
}
