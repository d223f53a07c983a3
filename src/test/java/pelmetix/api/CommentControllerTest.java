/*
 * Exercises the comment API on a fresh page id. A saved user posts with a password, and an
 * anonymous post uses a negative userid; the list is then read back to get the comment id and the
 * tooken the list exposes. Posting or replying with that tooken, or with no credential, must fail.
 * A reply with the password succeeds and is then listed under its comment together with its
 * author.
 */
package pelmetix.api;

import com.jayway.jsonpath.JsonPath;

import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.*;
import pelmetix.model.*;
import pelmetix.utils.Md5Util;

import static org.hamcrest.Matchers.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class CommentControllerTest extends AbstractMvcTest {
    @Autowired
    private UserDao userDao;

    @Test
    public void commentsAndRepliesAreListedPerPage() throws Exception {
        User user = new User();
        user.setUsername(unique("评论者"));
        user.setTooken(unique("user"));
        // The stored password is Md5Util's hash of pw1, while the requests below send the plain
        // pw1.
        user.setPassword(Md5Util.getMd5("pw1"));
        userDao.save(user);
        // A nanoTime page id keeps comments from earlier runs out of the list, so the length of 2
        // below holds.
        String page = "" + System.nanoTime(), userid = user.getUser_id().toString();
        mvc.perform(get("/api/comment/add").param("content", "好学校").param("pageid", page).param("userid", userid).param("password", "pw1"))
                .andExpect(jsonPath("$.res").value(true));
        // userid -5 names no user, and the listing below expects a null user on this comment.
        mvc.perform(get("/api/comment/add").param("content", "匿名").param("pageid", page).param("userid", "-5"))
                .andExpect(jsonPath("$.res").value(true));
        String list = mvc.perform(get("/api/comment/commentlist").param("pageid", page))
                .andExpect(jsonPath("$.res.length()").value(2))
                .andExpect(jsonPath("$.res[?(@.content == '好学校')].user.username", hasItem(user.getUsername())))
                .andExpect(jsonPath("$.res[?(@.content == '匿名')].user", hasItem(nullValue())))
                .andReturn().getResponse().getContentAsString();
        List<Integer> id = JsonPath.read(list, "$.res[?(@.content == '好学校')].comment_id");
        List<String> shownTooken = JsonPath.read(list, "$.res[?(@.content == '好学校')].user.tooken");
        mvc.perform(get("/api/comment/add").param("content", "冒名").param("pageid", page).param("userid", userid).param("tooken", shownTooken.get(0)))
                .andExpect(jsonPath("$.state").value(false)); // the list shows the tooken; only the password names a user as author
        mvc.perform(get("/api/comment/reply").param("content", "冒名").param("commentid", "" + id.get(0)).param("userid", userid).param("tooken", shownTooken.get(0)))
                .andExpect(jsonPath("$.state").value(false));
        // With neither tooken nor password the reply is refused too.
        mvc.perform(get("/api/comment/reply").param("content", "冒名").param("commentid", "" + id.get(0)).param("userid", userid))
                .andExpect(jsonPath("$.state").value(false));
        mvc.perform(get("/api/comment/reply").param("content", "谢谢").param("commentid", "" + id.get(0)).param("userid", userid).param("password", "pw1"))
                .andExpect(jsonPath("$.res").value(true));
        // contains over every reply on the page checks that exactly one reply, 谢谢, was stored, so
        // the refused attempts left nothing behind.
        mvc.perform(get("/api/comment/commentlist").param("pageid", page))
                .andExpect(jsonPath("$.res[?(@.content == '好学校')].replies[0].content", hasItem("谢谢")))
                .andExpect(jsonPath("$.res[*].replies[*].content", contains("谢谢")))
                .andExpect(jsonPath("$.res[?(@.content == '好学校')].replies[0].user.username", hasItem(user.getUsername())));
    }
}
