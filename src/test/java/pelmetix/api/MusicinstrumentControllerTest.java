/*
 * Adds a musical instrument through a GET endpoint and confirms through the DAO that a row with
 * that name was stored.
 */
package pelmetix.api;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.*;

import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class MusicinstrumentControllerTest extends AbstractMvcTest {
    @Autowired
    private MusicinstrumentDao musicinstrumentDao;

    @Test
    public void instrumentIsAdded() throws Exception {
        String name = unique("古筝");
        // The endpoint answers res true on success; the DAO lookup afterwards checks that the name
        // really reached the database.
        mvc.perform(get("/api/musicinstrument/addMusicinstrument").param("name", name))
                .andExpect(jsonPath("$.res").value(true));
        assertNotNull(musicinstrumentDao.findByName(name));
    }
}
