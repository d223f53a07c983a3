/*
 * Exercises school self-registration, which needs no login. It covers the sign page and its region
 * lookups, then a texted code that /register/create keeps in the session and /register/save
 * checks. The first test reads the code from the MockHttpSession, not from the response. It
 * registers once, retries with the same phone, and checks the stored admin and school. The second
 * test posts a wrong code, then a password mismatch, then matching values in a session that never
 * received a code, and expects nothing saved.
 */
package pelmetix.web.admin;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.AdminDao;
import pelmetix.dao.SchoolDao;
import pelmetix.model.Admin;
import pelmetix.model.School;
import pelmetix.utils.Md5Util;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class RegisterActionTest extends AbstractMvcTest {
    @Autowired
    private AdminDao adminDao;
    @Autowired
    private SchoolDao schoolDao;

    /**
     * Prefixes 139 to the nanosecond clock modulo 10^8, zero-padded to eight digits. A clock
     * ending in …123456789 gives 13923456789, an eleven-digit number that differs between runs.
     */
    private static String phone() {
        return String.format("139%08d", System.nanoTime() % 100000000L);
    }

    /**
     * verify is the code the user typed and code is sent as radomInt. 440000, 440300 and 440304
     * are the province, city and county ids, which the first test shows are stored as 广东省, 深圳市 and
     * 福田区.
     */
    private ResultActions save(MockHttpSession s, String phone, String schoolname, String verify, String code, String confirm) throws Exception {
        return mvc.perform(post("/register/save").session(s).param("phone", phone).param("verify", verify).param("radomInt", code)
                .param("password", "pw").param("confirmPassword", confirm).param("province", "440000")
                .param("city", "440300").param("counties", "440304").param("schoolname", schoolname)
                .param("address", "深南大道1号"));
    }

    @Test
    public void schoolRegistersWithTheTextedCode() throws Exception {
        mvc.perform(get("/register")).andExpect(view().name("admin/sign"))
                .andExpect(model().attribute("city", hasItem(hasProperty("areaname", is("广东省")))))
                .andExpect(content().string(containsString("/register/save")));
        mvc.perform(get("/register/select/city").param("id", "440000")).andExpect(jsonPath("$[*].areaname", hasItem("深圳市")));
        mvc.perform(get("/register/select/counties").param("id", "440300")).andExpect(jsonPath("$[*].city_id", hasItem(440304)));
        // With no id the city lookup answers with an empty JSON array.
        mvc.perform(get("/register/select/city")).andExpect(content().json("[]"));

        String phone = phone(), name = unique("注册学校");
        MockHttpSession s = new MockHttpSession();
        // The response echoes the phone and a success message but must not carry the code itself.
        mvc.perform(post("/register/create").session(s).param("phone", phone))
                .andExpect(jsonPath("$.phones").value(phone)).andExpect(jsonPath("$.tickling", containsString("发送成功")))
                .andExpect(jsonPath("$.radomInt").doesNotExist());
        // The code exists only as the session attribute radomInt, so the test takes it from there
        // to type it back.
        String code = (String) s.getAttribute("radomInt");
        // A successful save redirects to the classroom page. The second test shows that failed
        // saves redirect there too, so the redirect alone does not prove a save.
        save(s, phone, name, code, code, "pw").andExpect(redirectedUrl("/admin/classroom/select"));
        // A second registration with the same phone is checked by the count below, which stays at
        // one admin.
        save(s, phone, name + "2", code, code, "pw");
        assertEquals(1, adminDao.countID(phone));

        Admin admin = adminDao.findOneByUsername(phone);
        assertEquals(Md5Util.getMd5("pw"), admin.getPassword());
        assertEquals(phone, admin.getPhone());
        School school = admin.getSchool();
        assertEquals(name, school.getSchoolname());
        // A newly registered school starts with audit 0.
        assertEquals(0, school.getAudit());
        assertEquals("广东省深圳市福田区", school.getProvince() + school.getCity() + school.getCounties());
        // cityid holds the county id 440304, not the city id 440300.
        assertEquals(440304L, school.getCityid());

        // Asking for a code for a phone that already has an admin is answered with the "user
        // exists" message, even without a session.
        mvc.perform(post("/register/create").param("phone", phone)).andExpect(jsonPath("$.tickling").value("该用户已存在"));
    }

    @Test
    public void wrongCodeOrPasswordMismatchSavesNothing() throws Exception {
        String phone = phone(), name = unique("错码学校");
        MockHttpSession s = new MockHttpSession();
        // The typed code 000000 does not match the posted 123456.
        save(s, phone, name, "000000", "123456", "pw").andExpect(redirectedUrl("/admin/classroom/select"));
        save(s, phone, name, "123456", "123456", "other").andExpect(redirectedUrl("/admin/classroom/select"));
        // verify and radomInt match here and the passwords agree, yet the assertions show nothing
        // is saved. This fresh session never got a code from /register/create, so the posted
        // radomInt alone is not accepted.
        save(s, phone, name, "123456", "123456", "pw");
        assertNull(adminDao.findOneByUsername(phone));
        assertNull(schoolDao.findSchool(name));
    }
}
