/*
 * Checks on the shared session that /admin redirects to /admin/index, and that the index renders
 * the site-content list with its link for adding content.
 */
package pelmetix.web.admin;

import org.junit.Test;

import pelmetix.AbstractMvcTest;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class IndexActionTest extends AbstractMvcTest {
    @Test
    public void adminHomeOpensSiteContent() throws Exception {
        mvc.perform(get("/admin").session(session)).andExpect(redirectedUrl("/admin/index"));
        mvc.perform(get("/admin/index").session(session)).andExpect(view().name("admin/site_content_list"))
                .andExpect(content().string(containsString("/admin/addSiteContent")));
    }
}
