/*
 * Drives the admin instrument pages through MockMvc with the shared admin session from
 * AbstractMvcTest and checks each write against MusicinstrumentDao. One test runs the whole
 * lifecycle in order: save by name, read the row back to learn its id, list it, save again with
 * that id to rename it, read the JSON list, then delete it and confirm the row is gone.
 */
package pelmetix.web.admin;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.MusicinstrumentDao;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class MusicinstrumentActionTest extends AbstractMvcTest {
    @Autowired private MusicinstrumentDao musicinstrumentDao;

    @Test
    public void instrumentsAreSavedListedAsJsonAndDeleted() throws Exception {
        String name = unique("钢琴");
        mvc.perform(post("/admin/musicinstrument/save").session(session).param("name", name)).andExpect(redirectedUrl("/admin/musicinstrument"));
        // The save redirect carries no id, so the new row is looked up by the name just posted.
        long id = musicinstrumentDao.findByName(name).getMusicinstrment_id();
        mvc.perform(get("/admin/musicinstrument").session(session)).andExpect(view().name("admin/musicinstrument_list"))
                .andExpect(content().string(containsString(name)));
        // Posting the known id together with the new name edits that row rather than adding
        // another one.
        mvc.perform(post("/admin/musicinstrument/save").session(session).param("musicinstrment_id", "" + id).param("name", name + "改"));
        mvc.perform(get("/admin/musicinstrument/getAll").session(session))
                .andExpect(content().string(containsString("{\"musicinstrment_id\":" + id + ",\"name\":\"" + name + "改\"")));
        mvc.perform(get("/admin/musicinstrument/delete").session(session).param("musicinstrment_id", "" + id))
                .andExpect(redirectedUrl("/admin/musicinstrument"));
        assertNull(musicinstrumentDao.findOne(id));
    }
}
