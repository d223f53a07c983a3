/*
 * Runs the lesson REST handlers through create, read and update with empty JSON bodies. The DAO is
 * used only to learn the new id and to confirm that the PUT rewrote that row instead of inserting
 * another.
 */
package pelmetix.api;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.*;
import pelmetix.model.*;

import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class LessonRestControllerTest extends AbstractMvcTest {
    @Autowired
    private LessonDao dao;

    /**
     * Largest stored lesson id, or 0 for an empty table; called right after the POST it picks up
     * the created row only if ids increase.
     */
    private long lastId() {
        return dao.findAll().stream().mapToLong(Lesson::getId).max().orElse(0);
    }

    @Test
    public void createdReadAndUpdatedInPlace() throws Exception {
        mvc.perform(post("/api/lesson/").contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(jsonPath("$.state").value(true));
        long id = lastId();
        mvc.perform(get("/api/lesson/" + id)).andExpect(jsonPath("$.id").value((int) id));
        mvc.perform(put("/api/lesson/" + id).contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(jsonPath("$.state").value(true));
        assertEquals(id, lastId()); // the update adds no row (only these handlers write lessons)
    }
}
