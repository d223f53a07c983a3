/*
 * Adds schools through the API and checks the stored fields, the admin detail and publicity pages,
 * and lookups by name, city, name within a city, and distance from a point. A second test checks
 * that a teacher's schools come from its semicolon-separated id list, and that teachers without
 * schools get a message.
 */
package pelmetix.api;

import com.jayway.jsonpath.JsonPath;

import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.*;
import pelmetix.model.*;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class SchoolRestControllerTest extends AbstractMvcTest {
    @Autowired private SchoolDao schoolDao;
    @Autowired private TeacherDao teacherDao;

    /**
     * Adds a school over GET with fixed details and reloads it by exact name. Contacts and images
     * go as label_value pairs, and the particulars page is expected to show the contact with a
     * space where the underscore was.
     */
    private School add(String name, long cityid, String lat) throws Exception {
        mvc.perform(get("/api/school/addSchool").param("schoolname", name).param("teacherid", "7")
                .param("contacts", "张三_13800000001").param("cityid", "" + cityid).param("lat", lat).param("lng", "170.456")
                .param("address", "福田").param("createtime", "2016-12-25").param("jointime", "2017-01-02")
                .param("professorstudents", "5").param("readstudents", "20").param("teachCourse", "钢琴、小提琴")
                .param("propagandaImgs", "大图_http://x/1.jpg")).andExpect(jsonPath("$.res").value(true));
        return schoolDao.findSchool(name);
    }

    @Test
    public void schoolsAreAddedAndFoundByNameCityAndDistance() throws Exception {
        String tag = unique("");
        // Both cityid and lat come from the clock, so each run gets a fresh city and a latitude
        // between -45 and about -45.1, which keeps distance results apart from older rows.
        long cityid = System.nanoTime() % 1000000000L;
        double lat = -45 - cityid % 1000000 / 1e7; // a place no earlier run used
        // The far school sits 0.077 degrees further south at the same longitude, in city 440300.
        // 0.077 degrees of latitude is about 8.56 km, the distance expected below.
        School near = add("近校" + tag, cityid, "" + lat), far = add("远校" + tag, 440300, "" + (lat - 0.077));
        assertEquals("7|2016-12-25|钢琴、小提琴", near.getCreate_id() + "|" + near.getCreatetime() + "|" + near.getTeachCourse());
        mvc.perform(get("/admin/school/particulars").param("school_id", "" + near.getSchool_id()).session(session))
                .andExpect(content().string(containsString("张三 13800000001")));
        mvc.perform(get("/admin/school/publicity").param("school_id", "" + near.getSchool_id()).session(session))
                .andExpect(content().string(containsString("http://x/1.jpg")));
        mvc.perform(get("/api/school/getSchoolList")).andExpect(jsonPath("$.res[*].schoolname", hasItem(near.getSchoolname())));
        // The name search matches the shared tag, so both schools come back; each city lookup
        // returns exactly one.
        mvc.perform(get("/api/school/findSchool").param("name", tag)).andExpect(jsonPath("$.res.length()").value(2));
        mvc.perform(get("/api/school/findSchoolbycity").param("cityid", "" + cityid))
                .andExpect(jsonPath("$.res[*].schoolname", contains(near.getSchoolname())));
        mvc.perform(get("/api/school/findSchoolbycityandname").param("cityid", "440300").param("name", tag))
                .andExpect(jsonPath("$.res[*].schoolname", contains(far.getSchoolname())));
        String body = mvc.perform(get("/api/school/findSchoolbylatlng").param("lat", "" + lat).param("lng", "170.456"))
                .andReturn().getResponse().getContentAsString();
        List<String> names = JsonPath.read(body, "$.res[*].schoolname");
        // Searching from the near school's own point puts it first; only the far school's distance
        // is checked, to within 0.01.
        assertEquals(near.getSchoolname(), names.get(0));
        double distance = JsonPath.read(body, "$.res[" + names.indexOf(far.getSchoolname()) + "].distance");
        assertEquals(8.56, distance, 0.01); // km
    }

    @Test
    public void teachersSchoolsComeFromTheirSchoolIds() throws Exception {
        // Two bare schools whose ids are joined with a semicolon on one teacher. A second teacher
        // has no ids and triggers the two no-school messages.
        School a = schoolDao.save(new School()), b = schoolDao.save(new School());
        Teacher teacher = new Teacher();
        teacher.setSchoolids(a.getSchool_id() + ";" + b.getSchool_id());
        String id = "" + teacherDao.save(teacher).getTeacher_id(), none = "" + teacherDao.save(new Teacher()).getTeacher_id();
        mvc.perform(get("/api/school/findschoolByteacher").param("teacherid", id))
                .andExpect(jsonPath("$.res[*].school_id", contains(a.getSchool_id().intValue(), b.getSchool_id().intValue())));
        mvc.perform(get("/api/school/findsingleschoolByteacher").param("teacherid", id))
                .andExpect(jsonPath("$.res.school_id").value(a.getSchool_id().intValue()));
        mvc.perform(get("/api/school/findschoolByteacher").param("teacherid", none)).andExpect(jsonPath("$.msg").value("该老师没有关联任何校区"));
        mvc.perform(get("/api/school/findsingleschoolByteacher").param("teacherid", none)).andExpect(jsonPath("$.msg").value("该老师没有绑定任何校区"));
    }
}
