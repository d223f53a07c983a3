/*
 * Creates a system-config entry by POST, then reads it by parameter name and by id. It updates the
 * entry by PUT, checks that the update rewrote the single row, and checks that the entry appears
 * in the full list.
 */
package pelmetix.api;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.*;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class SystemConfigRestControllerTest extends AbstractMvcTest {
    @Autowired
    private SystemConfigDao systemConfigDao;

    @Test
    public void configIsCreatedReadAndUpdatedInPlace() throws Exception {
        String param = unique("p");
        mvc.perform(post("/api/systemconfig/").contentType(MediaType.APPLICATION_JSON)
                .content("{\"param\":\"" + param + "\",\"value\":\"v1\"}")).andExpect(jsonPath("$.state").value(true));
        mvc.perform(get("/api/systemconfig/s/" + param)).andExpect(jsonPath("$[0].value").value("v1"));
        // The id is read through the DAO by parameter name and used for the id-based GET and PUT.
        Long id = systemConfigDao.findByParam(param).get(0).getId();
        mvc.perform(get("/api/systemconfig/" + id)).andExpect(jsonPath("$.param").value(param));
        mvc.perform(put("/api/systemconfig/" + id).contentType(MediaType.APPLICATION_JSON)
                .content("{\"param\":\"" + param + "\",\"value\":\"v2\"}")).andExpect(jsonPath("$.state").value(true));
        mvc.perform(get("/api/systemconfig/" + id)).andExpect(jsonPath("$.value").value("v2"));
        // Exactly one row still has this parameter, so the PUT updated in place rather than adding
        // a second entry.
        assertEquals(1, systemConfigDao.findByParam(param).size());
        mvc.perform(get("/api/systemconfig/all")).andExpect(jsonPath("$[*].param", hasItem(param)));
    }
}
