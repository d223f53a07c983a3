/*
 * Checks only that the authorization page opens for the shared session, rendering its list view
 * with the text 授权 in the content.
 */
package pelmetix.web.admin;

import org.junit.Test;

import pelmetix.AbstractMvcTest;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class AuthorizationActionTest extends AbstractMvcTest {
    @Test
    public void authorizationPageOpens() throws Exception {
        mvc.perform(get("/admin/authorization").session(session)).andExpect(view().name("admin/authorization/authorization_list"))
                .andExpect(content().string(containsString("授权")));
    }
}
