/*
 * Checks that /errorapi/msg/error, needing no parameters or data, answers in the common JSON shape
 * with state false and the 参数错误 message.
 */
package pelmetix.api;

import org.junit.Test;

import pelmetix.AbstractMvcTest;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class ErrorControllerTest extends AbstractMvcTest {
    @Test
    public void errorAnswer() throws Exception {
        mvc.perform(get("/errorapi/msg/error"))
                .andExpect(jsonPath("$.state").value(false)).andExpect(jsonPath("$.msg").value("参数错误"));
    }
}
