/*
 * Tests the school admin pages with the shared session. It covers listing filtered by audit state
 * and by region code, approval and rejection, the edit form, save, partial update and delete, and
 * the comment, publicity and particulars pages. Schools are saved straight through SchoolDao with
 * unique names, so each assertion can look for its own rows in the rendered page. The region codes
 * used, such as 440000, 440300 and 440104, resolve to the names the assertions expect, and
 * deleting a school also removes an admin attached to it.
 */
package pelmetix.web.admin;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.AdminDao;
import pelmetix.dao.City2Dao;
import pelmetix.dao.CommentDao;
import pelmetix.dao.SchoolDao;
import pelmetix.model.Admin;
import pelmetix.model.City2;
import pelmetix.model.School;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class SchoolActionTest extends AbstractMvcTest {
    @Autowired
    private SchoolDao schoolDao;
    @Autowired
    private City2Dao city2Dao;
    @Autowired
    private CommentDao commentDao;
    @Autowired
    private AdminDao adminDao;

    /**
     * Saves a school with the given audit state and region names and returns the saved entity, so
     * its id can be read afterwards.
     */
    private School school(String name, int audit, String province, String city, String counties) {
        School s = new School();
        s.setSchoolname(name);
        s.setAudit(audit);
        s.setProvince(province);
        s.setCity(city);
        s.setCounties(counties);
        return schoolDao.save(s);
    }

    private String id(School s) {
        return String.valueOf(s.getSchool_id());
    }

    @Test
    public void listFiltersByAuditAndRegion() throws Exception {
        String gz = unique("广州校"), sz = unique("深圳校");
        school(gz, 0, "广东省", "广州市", "越秀区");
        school(sz, 2, "广东省", "深圳市", "福田区");
        // The full list must offer every audit bucket and the province list in its model and
        // render both schools and the province name.
        mvc.perform(get("/admin/school").session(session)).andExpect(view().name("admin/school/school_list"))
                .andExpect(model().attributeExists("all", "audit0", "audit2", "audit3", "city"))
                .andExpect(content().string(allOf(containsString(gz), containsString(sz), containsString("广东省"))));
        // The filter by audit 2 keeps the Shenzhen school and drops the Guangzhou school, which
        // has audit 0.
        mvc.perform(get("/admin/school/audit").param("audit", "2").session(session)).andExpect(model().attribute("audit", 2))
                .andExpect(content().string(allOf(containsString(sz), not(containsString(gz)))));
        // Province 440000 keeps both Guangdong schools, and the page lists that province's cities,
        // such as 深圳市.
        mvc.perform(get("/admin/school/province").param("city_id", "440000").session(session))
                .andExpect(model().attribute("curr_city_id", 440000L))
                .andExpect(content().string(allOf(containsString(gz), containsString(sz), containsString("深圳市"))));
        // The attribute names run opposite to their contents here. curr_city_id carries the
        // province code 440000 and curr_province_id the city code 440300. The province attribute
        // lists cities such as 广州市, and the city attribute lists provinces such as 广东省.
        mvc.perform(get("/admin/school/city").param("city_id", "440300").session(session))
                .andExpect(model().attribute("curr_city_id", 440000L)).andExpect(model().attribute("curr_province_id", 440300L))
                .andExpect(model().attribute("province", hasItem(hasProperty("areaname", is("广州市")))))
                .andExpect(model().attribute("city", hasItem(hasProperty("areaname", is("广东省")))))
                .andExpect(content().string(allOf(containsString(sz), not(containsString(gz)), containsString("福田区"))));
        // County 440104 matches the Guangzhou school, which was stored with 越秀区. Its parent city
        // 440100 becomes curr_city_id, and the page offers sibling counties such as 荔湾区.
        mvc.perform(get("/admin/school/counties").param("city_id", "440104").session(session))
                .andExpect(model().attribute("curr_city_id", 440100L))
                .andExpect(content().string(allOf(containsString(gz), not(containsString(sz)), containsString("荔湾区"))));
        // The city lookup JSON lists the province's cities but leaves out parentid.
        mvc.perform(get("/admin/school/select/city").param("id", "440000").session(session))
                .andExpect(jsonPath("$[*].areaname", hasItems("广州市", "深圳市"))).andExpect(jsonPath("$[0].parentid").doesNotExist());
        mvc.perform(get("/admin/school/select/counties").param("id", "440300").session(session))
                .andExpect(jsonPath("$[*].city_id", hasItems(440303, 440304)));
    }

    @Test
    public void auditApprovesOrRejectsWithCause() throws Exception {
        // Region names are left null because auditing does not use them.
        School a = school(unique("通过校"), 0, null, null, null), b = school(unique("驳回校"), 0, null, null, null);
        // The audit update answers 200 with an empty body, so a caller cannot read the outcome
        // from the response.
        mvc.perform(post("/admin/school/update/audit").session(session).param("school_id", id(a)).param("audit", "2"))
                .andExpect(status().isOk()).andExpect(content().string(""));
        mvc.perform(post("/admin/school/update/audit").session(session).param("school_id", id(b)).param("audit", "1")
                .param("defeated", "资料不全"));
        // Approval (2) stamps jointime. Rejection (1) stores the posted cause and leaves jointime
        // null.
        School a2 = schoolDao.findOne(a.getSchool_id()), b2 = schoolDao.findOne(b.getSchool_id());
        assertEquals(2, a2.getAudit());
        assertNotNull(a2.getJointime());
        assertEquals(1, b2.getAudit());
        assertEquals("资料不全", b2.getDefeatedCause());
        assertNull(b2.getJointime());
        // other audit values leave the school as it is
        mvc.perform(post("/admin/school/update/audit").session(session).param("school_id", id(a)).param("audit", "0"));
        assertEquals(2, schoolDao.findOne(a.getSchool_id()).getAudit());
        // The rejected list shows the rejected school together with its cause and leaves out the
        // approved one.
        mvc.perform(get("/admin/school/audit").param("audit", "1").session(session))
                .andExpect(content().string(allOf(containsString(b.getSchoolname()), containsString("资料不全"),
                        not(containsString(a.getSchoolname())))));
    }

    @Test
    public void inputSaveUpdateAndDelete() throws Exception {
        // A region with a unique area name lets the input page's region list be searched for this
        // row.
        City2 region = new City2();
        region.setProvince("北京");
        region.setCountry("北京市");
        region.setArea(unique("区"));
        city2Dao.save(region);
        mvc.perform(get("/admin/school/input").session(session)).andExpect(view().name("admin/school_input"))
                .andExpect(model().attributeExists("school", "citys")).andExpect(content().string(containsString(region.getArea())));
        String name = unique("新校");
        // Empty strings for the id, region, dates and student count bind as absent values. The
        // post creates a new school, and its createtime stays null.
        mvc.perform(post("/admin/school/save").session(session).param("school_id", "").param("schoolname", name)
                .param("city2_id", "").param("createtime", "").param("jointime", "").param("readstudents", ""))
                .andExpect(redirectedUrl("/admin/school"));
        School s = schoolDao.findSchool(name);
        assertNull(s.getCreatetime());
        // With the school's id the post updates it instead. Dates are parsed as yyyy-MM-dd,
        // city2_id links the region, and readstudents "31" becomes Long 31.
        mvc.perform(post("/admin/school/save").session(session).param("school_id", id(s)).param("schoolname", name)
                .param("city2_id", String.valueOf(region.getCity_id())).param("createtime", "2024-03-01")
                .param("jointime", "2024-04-02").param("readstudents", "31")).andExpect(redirectedUrl("/admin/school"));
        s = schoolDao.findOne(s.getSchool_id());
        assertEquals("2024-03-01", new SimpleDateFormat("yyyy-MM-dd").format(s.getCreatetime()));
        assertEquals(region.getCity_id(), s.getCity2().getCity_id());
        assertEquals(Long.valueOf(31), s.getReadstudents());
        // The edit form shows jointime in yyyy-MM-dd form and marks the linked region as selected.
        mvc.perform(get("/admin/school/input").param("school_id", id(s)).session(session))
                .andExpect(content().string(allOf(containsString("value=\"2024-04-02\""), containsString("selected"))));
        // The update sets the contact fields and answers with a plain text body instead of a view.
        mvc.perform(post("/admin/school/update").session(session).param("school_id", id(s)).param("relation", "王老师")
                .param("phone", "13900000000").param("address", "朝阳路1号").param("summary", "简介"))
                .andExpect(content().string("更新成功"));
        s = schoolDao.findOne(s.getSchool_id());
        // The four fields are joined with spaces so a single assertion checks them all.
        assertEquals("王老师 13900000000 朝阳路1号 简介", s.getRelation() + " " + s.getPhone() + " " + s.getAddress() + " " + s.getSummary());
        // The admin has no password and exists only to show that deleting the school also removes
        // its admin.
        Admin owner = new Admin();
        owner.setUsername(unique("校管"));
        owner.setSchool(s);
        adminDao.save(owner);
        mvc.perform(get("/admin/school/delete").param("school_id", id(s)).session(session)).andExpect(redirectedUrl("/admin/school"));
        assertNull(schoolDao.findOne(s.getSchool_id()));
        assertNull(adminDao.findOne(owner.getAdmin_id()));
    }

    @Test
    public void commentPublicityAndParticulars() throws Exception {
        School s = school(unique("评论校"), 2, "北京", "北京市", "朝阳区");
        String text = unique("评论");
        // Saving a comment redirects back to that school's comment page.
        mvc.perform(post("/admin/school/comment/save").session(session).param("school_id", id(s)).param("content", text))
                .andExpect(redirectedUrl("/admin/school/comment?school_id=" + id(s)));
        assertTrue(commentDao.findAll().stream().anyMatch(c -> text.equals(c.getContent())
                && s.getSchool_id().equals(c.getSchool().getSchool_id())));
        // A comment on another school, posted without content, must not appear in this school's
        // list, which the hasSize(1) below checks.
        mvc.perform(post("/admin/school/comment/save").session(session).param("school_id", id(school(unique("他校"), 2, null, null, null))));
        mvc.perform(get("/admin/school/comment").param("school_id", id(s)).session(session)).andExpect(view().name("admin/school_comment"))
                .andExpect(model().attribute("comments", hasSize(1)))
                .andExpect(content().string(allOf(containsString(text), containsString(s.getSchoolname()))));
        mvc.perform(get("/admin/school/publicity").param("school_id", id(s)).session(session))
                .andExpect(view().name("admin/school_publicity")).andExpect(content().string(containsString(s.getSchoolname())));
        // The particulars page renders the school's county name.
        mvc.perform(get("/admin/school/particulars").param("school_id", id(s)).session(session))
                .andExpect(view().name("admin/school/particulars_list")).andExpect(content().string(containsString("朝阳区")));
        // The testoss page renders an upload form whose target is the course template picture
        // upload.
        mvc.perform(get("/admin/school/testoss").session(session)).andExpect(view().name("admin/osstest"))
                .andExpect(content().string(containsString("/admin/kejianTemplate/uploading/pic")));
    }
}
