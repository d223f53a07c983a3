/*
 * Exercises the user API end to end: registering, logging in, finding and deleting users,
 * registering teachers onto schools, changing passwords, resetting them with an SMS code, and IM
 * friends. Helpers wrap the repeated request-and-check patterns. The controller bean is injected
 * so tests can read the verification codes it keeps instead of receiving an SMS. Several answers
 * pass through the IM service's status, which must be 200.
 */
package pelmetix.api;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.RequestBuilder;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.*;
import pelmetix.model.*;
import pelmetix.utils.Md5Util;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class UserRestControllerTest extends AbstractMvcTest {
    @Autowired private UserDao userDao;
    @Autowired private TeacherDao teacherDao;
    @Autowired private SchoolDao schoolDao;
    @Autowired private AdminDao adminDao;
    /**
     * Injected only to read its codes map, keyed by phone number.
     */
    @Autowired private UserRestController users;

    /**
     * Registers over POST, checks the echoed username and reloads the stored user, whose password
     * and token the tests inspect.
     */
    private User register(String name, String password) throws Exception {
        mvc.perform(post("/api/users/register").param("username", name).param("password", password))
                .andExpect(jsonPath("$.res.username").value(name));
        return userDao.findOneByUsername(name);
    }

    /**
     * A failed login must carry the wrong-username-or-password message, and a good one an empty
     * msg.
     */
    private void loginIs(String name, String password, boolean ok) throws Exception {
        mvc.perform(post("/api/users/login").param("username", name).param("password", password))
                .andExpect(jsonPath("$.state").value(ok)).andExpect(jsonPath("$.msg").value(ok ? "" : "用户名或密码错误"));
    }

    private void failsWith(String msg, RequestBuilder request) throws Exception {
        mvc.perform(request).andExpect(jsonPath("$.state").value(false)).andExpect(jsonPath("$.msg").value(msg));
    }

    private void imUserExists(User user) throws Exception { // the IM service answers for the user's contacts
        mvc.perform(get("/api/users/listfriend").param("tooken", user.getTooken()))
                .andExpect(jsonPath("$.res.responseStatus").value(200));
    }

    @Test
    public void usersRegisterLogInAreListedFoundAndDeleted() throws Exception {
        String name = unique("u1_");
        mvc.perform(get("/api/users/validate").param("username", name)).andExpect(jsonPath("$.res").value(true));
        User user = register(name, "pw1");
        // The stored password is the MD5 of the plain one, and the token is user followed by 32
        // hex digits.
        assertEquals(Md5Util.getMd5("pw1"), user.getPassword());
        assertTrue(user.getTooken(), user.getTooken().matches("user[0-9a-f]{32}")); // random, not the time of registering
        imUserExists(user);
        // A second registration with the same name fails, and validate then answers false.
        failsWith("用户名已经存在", post("/api/users/register").param("username", name).param("password", "x"));
        mvc.perform(get("/api/users/validate").param("username", name)).andExpect(jsonPath("$.res").value(false));
        loginIs(name, "pw1", true);
        loginIs(name, "wrong", false);
        mvc.perform(get("/api/users/list")).andExpect(jsonPath("$.res[*].username", hasItem(name)));
        mvc.perform(get("/api/users/getEaseuser").param("name", name)).andExpect(jsonPath("$.res.tooken").value(user.getTooken()));
        mvc.perform(post("/api/users/getuserbytooken").param("tooken", user.getTooken()))
                .andExpect(jsonPath("$.res.username").value(name));
        mvc.perform(post("/api/users/delete").param("id", "" + user.getUser_id())).andExpect(jsonPath("$.res").value(true));
        assertTrue(userDao.findByUsername(name).isEmpty());
    }

    @Test
    public void teacherRegistersOntoTheFirstSchool() throws Exception {
        School first = schoolDao.save(new School()), second = schoolDao.save(new School());
        String name = unique("t1_"), ids = first.getSchool_id() + ";" + second.getSchool_id();
        mvc.perform(post("/api/users/registerteacher").param("username", name).param("password", "pw")
                .param("headicon", "h.png").param("nickname", "王老师").param("sex", "1").param("birthday", "1990-05-06")
                .param("email", "t@x.cn").param("musicLikes", "钢琴;小提琴").param("schoolids", ids))
                .andExpect(jsonPath("$.res").value(true));
        User user = userDao.findOneByUsername(name);
        imUserExists(user);
        Teacher teacher = teacherDao.findUserid(user.getUser_id()).get(0);
        // The teacher is attached to the first id in the list, the whole list is stored as given,
        // and login reports that first id as schoolid.
        assertEquals(first.getSchool_id(), teacher.getSchool().getSchool_id());
        assertEquals(ids, teacher.getSchoolids());
        assertEquals("王老师|1990-05-06", teacher.getNickname() + "|" + teacher.getBirthday());
        mvc.perform(post("/api/users/login").param("username", name).param("password", "pw"))
                .andExpect(jsonPath("$.res.schoolid").value(first.getSchool_id().intValue()));
        for (String bad : new String[]{"", "x1", "" + Long.MAX_VALUE}) { // nothing is kept for a school that isn't there
            // The name comes from unique inside the loop, so each bad case checks the user table
            // for its own name.
            String other = unique("t2_");
            failsWith("学校不存在", post("/api/users/registerteacher").param("username", other).param("password", "pw")
                    .param("headicon", "h.png").param("nickname", "李老师").param("sex", "1").param("birthday", "1990-05-06")
                    .param("email", "t@x.cn").param("musicLikes", "钢琴").param("schoolids", bad));
            assertTrue(userDao.findByUsername(other).isEmpty());
        }
    }

    @Test
    public void passwordsChangeWithTheOldOneOrAreReset() throws Exception {
        String name = ("137" + System.nanoTime()).substring(0, 11); // the app's usernames are phone numbers
        register(name, "old");
        // Update needs the old password. With the right one it answers res 1, and only the new
        // password logs in afterwards.
        failsWith("用户名或密码错误", post("/api/users/update").param("username", name).param("oldpwd", "bad").param("password", "new"));
        mvc.perform(post("/api/users/update").param("username", name).param("oldpwd", "old").param("password", "new"))
                .andExpect(jsonPath("$.res").value(1));
        loginIs(name, "old", false);
        loginIs(name, "new", true);
        // Forgetpwd with no code or a wrong code fails and leaves the password unchanged. The
        // right code resets both the app and IM passwords, then stops working, so a second use
        // fails.
        failsWith("验证码错误", post("/api/users/forgetpwd").param("username", name).param("newpassword", "x"));
        mvc.perform(post("/api/users/note").param("phone", name)).andExpect(jsonPath("$.state").value(true));
        String code = users.codes.get(name); // the code the SMS carried
        // Appending a digit makes a code that cannot match the stored one.
        failsWith("验证码错误", post("/api/users/forgetpwd").param("username", name).param("newpassword", "x").param("code", code + "0"));
        loginIs(name, "new", true);
        mvc.perform(post("/api/users/forgetpwd").param("username", name).param("newpassword", "reset").param("code", code))
                .andExpect(jsonPath("$.res.responseStatus").value(200)); // the IM password too
        failsWith("验证码错误", post("/api/users/forgetpwd").param("username", name).param("newpassword", "x").param("code", code));
        loginIs(name, "new", false);
        loginIs(name, "reset", true);
    }

    @Test
    public void imFriendsAreAddedListedWithDetailsAndDeleted() throws Exception {
        // The friendship is added from a's side, yet b's summary lists a. After a deletes b, a's
        // summary reports no friends.
        User a = register(unique("fa_"), "pa"), b = register(unique("fb_"), "pb");
        mvc.perform(get("/api/users/addfriend").param("mytooken", a.getTooken()).param("username", b.getUsername()))
                .andExpect(jsonPath("$.res").value(true));
        // Adding a username that has no account fails with the user-does-not-exist message.
        failsWith("用户不存在", get("/api/users/addfriend").param("mytooken", a.getTooken()).param("username", unique("nobody")));
        mvc.perform(get("/api/users/listfriend").param("tooken", a.getTooken()))
                .andExpect(jsonPath("$.res.responseBody.data[0]").value(b.getTooken()));
        mvc.perform(get("/api/users/listfriendsummary").param("tooken", b.getTooken()))
                .andExpect(jsonPath("$.res[0].username").value(a.getUsername()));
        mvc.perform(get("/api/users/delfriend").param("tooken", a.getTooken()).param("friendname", b.getUsername()))
                .andExpect(jsonPath("$.res.responseStatus").value(200));
        failsWith("没有好友", get("/api/users/listfriendsummary").param("tooken", a.getTooken()));
    }

    @Test
    public void smsCodeGoesToElevenDigitPhonesThatNoAdminHas() throws Exception {
        // Eleven digits built from a 139 prefix and the clock. The answer echoes the phone, and
        // the stored code is one to six digits.
        String phone = ("139" + System.nanoTime()).substring(0, 11);
        String answer = mvc.perform(post("/api/users/note").param("phone", phone)).andExpect(jsonPath("$.res.phones").value(phone))
                .andReturn().getResponse().getContentAsString();
        assertFalse(answer, answer.contains(users.codes.get(phone))); // the code goes by SMS only
        assertTrue(users.codes.get(phone).matches("\\d{1,6}"));
        // Ten digits are refused before anything is sent. Eleven characters ending in a non-digit
        // pass that check, and the refusal then shows up in res.radomInt.
        failsWith("请输入合法手机号", post("/api/users/note").param("phone", phone.substring(1)));
        mvc.perform(post("/api/users/note").param("phone", phone.substring(1) + "x")) // the gateway answers 107
                .andExpect(jsonPath("$.res.radomInt").value("请输入正确的手机号"));
        // A phone already held by an admin is refused with the username-exists message, even
        // though no user registered it.
        Admin admin = new Admin();
        admin.setUsername(unique("smsadmin"));
        admin.setPhone(("138" + System.nanoTime()).substring(0, 11));
        adminDao.save(admin);
        failsWith("用户名已经存在", post("/api/users/note").param("phone", admin.getPhone()));
    }
}
