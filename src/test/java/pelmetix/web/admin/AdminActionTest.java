/*
 * Drives the admin management controller through MockMvc, using the shared session for management
 * requests and fresh logins for an admin acting on its own account. Each test builds its schools,
 * roles and admins directly through the DAOs and posts form fields through a helper. It then reads
 * the stored entities back to check school reassignment, role lists and MD5-hashed passwords.
 * Error cases are checked by view name and feedback text, and by asserting that nothing was stored
 * or changed. Role lists are read inside the transaction template, so the association is walked
 * while a transaction is open.
 */
package pelmetix.web.admin;

import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.support.TransactionTemplate;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.AdminDao;
import pelmetix.dao.RoleDao;
import pelmetix.dao.SchoolDao;
import pelmetix.model.Admin;
import pelmetix.model.Role;
import pelmetix.model.School;
import pelmetix.utils.Md5Util;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class AdminActionTest extends AbstractMvcTest {
    @Autowired
    private AdminDao adminDao;
    @Autowired
    private SchoolDao schoolDao;
    @Autowired
    private RoleDao roleDao;
    @Autowired
    private TransactionTemplate tx;

    /**
     * Saves a school with a fresh name and audit state 2, for use as an admin's school and as a
     * target of school reassignment.
     */
    private School school() {
        School school = new School();
        school.setSchoolname(unique("管理学校"));
        school.setAudit(2);
        return schoolDao.save(school);
    }

    /**
     * Stores the MD5 hash of the password, the same form the assertions below compare against, so
     * requests can send the plain text as the former password or at login.
     */
    private Admin admin(String password, School school) {
        Admin admin = new Admin();
        admin.setUsername(unique("adm"));
        admin.setPassword(Md5Util.getMd5(password));
        admin.setSchool(school);
        return adminDao.save(admin);
    }

    /**
     * Posts to a path under /admin/admin with the given session. The varargs are read as
     * name-value pairs, so the count must be even, or the last name's value lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private ResultActions send(MockHttpSession s, String path, String... pairs) throws Exception {
        MockHttpServletRequestBuilder request = post("/admin/admin" + path).session(s);
        for (int i = 0; i < pairs.length; i += 2) {
            request.param(pairs[i], pairs[i + 1]);
        }
        return mvc.perform(request);
    }

    @Test
    public void managerAddsEditsAndDeletesAdmins() throws Exception {
        School first = school(), second = school();
        Role role = new Role();
        role.setName(unique("角色"));
        roleDao.save(role);
        String username = unique("新管理员");
        // A successful save redirects to the list; the admin is then found by its fresh username,
        // and its stored password must be the hash of a1.
        send(session, "/save", "username", username, "password", "a1", "confirmPassword", "a1",
                "school_id", first.getSchool_id().toString()).andExpect(redirectedUrl("/admin/admin"));
        Admin admin = adminDao.findOneByUsername(username);
        assertEquals(first.getSchool_id(), admin.getSchool().getSchool_id());
        assertEquals(Md5Util.getMd5("a1"), admin.getPassword());
        String id = admin.getAdmin_id().toString();

        // School, role and password updates each redirect to the list; the password change has to
        // send the current plain password a1 as formerPassword.
        send(session, "/school/update", "admin_id", id, "school_id", second.getSchool_id().toString())
                .andExpect(redirectedUrl("/admin/admin"));
        send(session, "/role/update", "admin_id", id, "role_ids", role.getRole_id().toString())
                .andExpect(redirectedUrl("/admin/admin"));
        send(session, "/password/update", "admin_id", id, "formerPassword", "a1", "password", "b2", "confirmPassword", "b2")
                .andExpect(redirectedUrl("/admin/admin"));
        admin = adminDao.findOneByUsername(username);
        assertEquals(second.getSchool_id(), admin.getSchool().getSchool_id());
        Long adminId = admin.getAdmin_id();
        // One role was assigned, so the reloaded admin's role names must be exactly that single
        // name.
        assertEquals(Collections.singletonList(role.getName()), tx.execute(s -> adminDao.findOne(adminId).getRolesName()));
        assertEquals(Md5Util.getMd5("b2"), admin.getPassword());

        // The list view's model must hold the new admin, the reassigned school and the role, and
        // the page must link to deletion by this admin's id.
        mvc.perform(get("/admin/admin").session(session)).andExpect(view().name("admin/admin_list"))
                .andExpect(model().attribute("admins", hasItem(hasProperty("username", is(username)))))
                .andExpect(model().attribute("schools", hasItem(hasProperty("schoolname", is(second.getSchoolname())))))
                .andExpect(model().attribute("roles", hasItem(hasProperty("name", is(role.getName())))))
                .andExpect(content().string(containsString("/admin/admin/delete?admin_id=" + id)));

        // Sending no role_ids clears the admin's roles rather than leaving them unchanged.
        send(session, "/role/update", "admin_id", id);
        assertTrue(tx.execute(s -> adminDao.findOne(adminId).getRoleList().isEmpty()));
        // Deletion is a GET carrying admin_id; afterwards the username lookup returns null.
        mvc.perform(get("/admin/admin/delete").session(session).param("admin_id", id)).andExpect(redirectedUrl("/admin/admin"));
        assertNull(adminDao.findOneByUsername(username));
    }

    @Test
    public void saveAndPasswordErrorsShowTheirPages() throws Exception {
        String schoolId = school().getSchool_id().toString();
        // Empty username and password with no school fail binding, and the error page lists the
        // failing fields, including school_id.
        send(session, "/save", "username", "", "password", "")
                .andExpect(view().name("admin/op_error")).andExpect(model().attributeExists("bindingResult"))
                .andExpect(content().string(containsString("school_id")));
        String username = unique("不一致");
        // Mismatched passwords show the hint page with its feedback, and the lookup after it
        // proves nothing was stored.
        send(session, "/save", "username", username, "password", "a", "confirmPassword", "b", "school_id", schoolId)
                .andExpect(view().name("admin/hint")).andExpect(model().attribute("feedback", "两次输入密码不一致无法修改"));
        assertNull(adminDao.findOneByUsername(username));
        Admin existing = admin("old", null);
        // A duplicate username is rejected on the hint page even though both passwords match.
        send(session, "/save", "username", existing.getUsername(), "password", "a", "confirmPassword", "a", "school_id", schoolId)
                .andExpect(view().name("admin/hint")).andExpect(content().string(containsString("用户名已存在")));

        String id = existing.getAdmin_id().toString();
        // A wrong former password is rejected. The next request has the right one and fails only
        // because the new passwords differ.
        send(session, "/password/update", "admin_id", id, "formerPassword", "wrong", "password", "n", "confirmPassword", "n")
                .andExpect(model().attribute("feedback", "旧密码错误无法修改"));
        send(session, "/password/update", "admin_id", id, "formerPassword", "old", "password", "n", "confirmPassword", "m")
                .andExpect(view().name("admin/hint")).andExpect(model().attribute("feedback", "两次输入密码不一致无法修改"));
        // The stored hash is still that of "old", so neither failed request changed it.
        assertEquals(Md5Util.getMd5("old"), adminDao.findOne(existing.getAdmin_id()).getPassword());
    }

    @Test
    public void adminSeesOwnAccountAndChangesOwnPassword() throws Exception {
        Admin admin = admin("pw", school());
        MockHttpSession own = login(admin.getUsername(), "pw");
        // The admin has a school but no roles, so the input page shows the school's name and an
        // empty role list.
        mvc.perform(get("/admin/admin/input").session(own)).andExpect(view().name("admin/admin_input"))
                .andExpect(model().attribute("roleList", empty()))
                .andExpect(content().string(containsString(admin.getSchool().getSchoolname())));
        mvc.perform(get("/admin/admin/password").session(own)).andExpect(view().name("admin/admin_password_input"))
                .andExpect(content().string(containsString("/admin/admin/password/update/personage")));

        // The self-service path takes no admin_id and acts on the session's own account, with the
        // same former-password and mismatch checks as the managed update.
        send(own, "/password/update/personage", "formerPassword", "bad", "password", "n", "confirmPassword", "n")
                .andExpect(model().attribute("feedback", "旧密码错误无法修改"));
        send(own, "/password/update/personage", "formerPassword", "pw", "password", "n", "confirmPassword", "m")
                .andExpect(view().name("admin/hint"));
        // A successful change redirects to /login. The next request on the old session is
        // redirected there too, and logging in with the new password then succeeds.
        send(own, "/password/update/personage", "formerPassword", "pw", "password", "new", "confirmPassword", "new")
                .andExpect(redirectedUrl("/login"));
        assertEquals(Md5Util.getMd5("new"), adminDao.findOne(admin.getAdmin_id()).getPassword());
        mvc.perform(get("/admin/admin/input").session(own)).andExpect(redirectedUrl("/login"));
        login(admin.getUsername(), "new");
    }

    @Test
    public void sidebarShowsSchoolNameAndCalendarEchoesDates() throws Exception {
        Admin admin = admin("pw", school());
        MockHttpSession own = login(admin.getUsername(), "pw");
        mvc.perform(get("/admin/admin/schoolname").session(own)).andExpect(view().name("admin/fragments/sidebar"))
                .andExpect(content().string(containsString(admin.getSchool().getSchoolname())));
        mvc.perform(get("/admin/admin/calendar").session(own)).andExpect(view().name("admin/testcalendar"))
                .andExpect(content().string(containsString("name=\"calendar\"")));
        // Two values are sent under the same name calendar, and both dates must come back in the
        // rendered page.
        send(own, "/save/calendar", "calendar", "2017-01-05", "calendar", "2017-01-09")
                .andExpect(view().name("admin/testcalendar"))
                .andExpect(content().string(allOf(containsString("2017-01-05"), containsString("2017-01-09"))));
    }
}
