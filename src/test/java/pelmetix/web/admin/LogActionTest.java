/*
 * Tests that a saved operation-log row appears on the admin log page with a delete link, and that
 * following that link removes it.
 */
package pelmetix.web.admin;

import java.util.Date;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.LogDao;
import pelmetix.model.Log;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class LogActionTest extends AbstractMvcTest {
    @Autowired
    private LogDao logDao;

    @Test
    public void logRowsAreListedAndDeleted() throws Exception {
        Log log = new Log();
        log.setOperation(unique("删除课程"));
        log.setUsername("admin");
        log.setOperationtime(new Date());
        logDao.save(log);
        // The model list must contain a row with this operation, and the page must link to its
        // delete URL by id.
        mvc.perform(get("/admin/log").session(session)).andExpect(view().name("admin/log/log_list"))
                .andExpect(model().attribute("log", hasItem(hasProperty("operation", is(log.getOperation())))))
                .andExpect(content().string(containsString("/admin/log/delete?log_id=" + log.getLog_id())));
        mvc.perform(get("/admin/log/delete").session(session).param("log_id", log.getLog_id().toString()))
                .andExpect(redirectedUrl("/admin/log"));
        // Deletion is checked in the store, not only through the redirect.
        assertNull(logDao.findOne(log.getLog_id()));
    }
}
