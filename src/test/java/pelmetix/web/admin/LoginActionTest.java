/*
 * Tests the login flow: a successful login writes a log row, and userInit must not reset a changed
 * admin password. Bad credentials, blank fields and schools still under audit keep the user on the
 * login or sign page. Admin pages redirect to /login without a session and again after logout.
 */
package pelmetix.web.admin;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.LogDao;
import pelmetix.dao.AdminDao;
import pelmetix.dao.SchoolDao;
import pelmetix.model.Admin;
import pelmetix.model.Log;
import pelmetix.model.School;
import pelmetix.utils.Md5Util;

import static org.hamcrest.Matchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class LoginActionTest extends AbstractMvcTest {
    @Autowired
    private LogDao logDao;
    @Autowired
    private AdminDao adminDao;
    @Autowired
    private SchoolDao schoolDao;
    @Autowired
    private LoginAction loginAction;

    @Test
    public void adminLogsInAndIsLogged() throws Exception {
        long before = logDao.count();
        login("admin", "admin");
        // The newest log row is taken as the one with the highest id. The count check below shows
        // the table is not empty.
        Log last = logDao.findOne(logDao.findAll().stream().mapToLong(Log::getLog_id).max().getAsLong());
        assertTrue(logDao.count() > before);
        assertTrue("用户登录".equals(last.getOperation()) && "admin".equals(last.getUsername()));
    }

    @Test
    public void startKeepsAChangedAdminPassword() {
        Admin admin = adminDao.findOneByUsername("admin");
        admin.setPassword(Md5Util.getMd5("changed"));
        adminDao.save(admin);
        // The finally block puts the "admin" password back even if the assertion fails, because
        // other tests log in with admin/admin.
        try {
            // Running the startup routine again must keep the changed hash rather than restore the
            // default one.
            loginAction.userInit();
            assertEquals(Md5Util.getMd5("changed"), adminDao.findOneByUsername("admin").getPassword());
        } finally {
            admin.setPassword(Md5Util.getMd5("admin"));
            adminDao.save(admin);
        }
    }

    @Test
    public void wrongPasswordOrBlankFieldShowsLoginAgain() throws Exception {
        mvc.perform(post("/login").param("username", "admin").param("password", "wrong"))
                .andExpect(view().name("admin/login")).andExpect(content().string(containsString("用户名或密码错误")));
        mvc.perform(post("/login").param("username", "").param("password", "admin"))
                .andExpect(view().name("admin/login"));
    }

    @Test
    public void pendingOrRejectedSchoolShowsSignPage() throws Exception {
        School school = new School();
        school.setSchoolname(unique("待审核学校"));
        schoolDao.save(school);
        Admin admin = new Admin();
        admin.setUsername(unique("pending"));
        admin.setPassword(Md5Util.getMd5("pw"));
        admin.setSchool(school);
        adminDao.save(admin);
        // A new school has no audit value set, and login then shows the pending message.
        mvc.perform(post("/login").param("username", admin.getUsername()).param("password", "pw"))
                .andExpect(view().name("admin/sign")).andExpect(content().string(containsString("正在审核")));
        // With audit 1 and a rejection cause saved, the sign page shows that cause instead.
        school.setAudit(1);
        school.setDefeatedCause("资料不全");
        schoolDao.save(school);
        mvc.perform(post("/login").param("username", admin.getUsername()).param("password", "pw"))
                .andExpect(view().name("admin/sign")).andExpect(content().string(containsString("资料不全")));
    }

    @Test
    public void adminPagesNeedLogin() throws Exception {
        mvc.perform(get("/admin/log")).andExpect(status().is3xxRedirection())
                .andExpect(redirectedUrl("/login"));
        mvc.perform(get("/login")).andExpect(view().name("admin/login"));
        // After logout the same session no longer opens admin pages, as the next request shows.
        mvc.perform(get("/logout").session(session)).andExpect(status().is3xxRedirection());
        mvc.perform(get("/admin/log").session(session)).andExpect(redirectedUrl("/login"));
    }
}
