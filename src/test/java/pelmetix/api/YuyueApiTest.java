package pelmetix.api;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.*;
import pelmetix.model.*;

import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class YuyueApiTest extends AbstractMvcTest {
    @Autowired
    private YuyueDao yuyueDao;

    @Test
    public void bookingIsStored() throws Exception {
        String name = unique("小明");
        mvc.perform(post("/api/yuyue/add").param("name", name).param("phone", "13800000009").param("musicid", "3")
                .param("schoolid", "4")).andExpect(jsonPath("$.res").value(true));
        Yuyue yuyue = yuyueDao.findAll().stream().filter(y -> name.equals(y.getName())).findFirst().get();
        assertEquals("13800000009", yuyue.getPhone());
        assertEquals(3, yuyue.getMusicid());
        assertEquals(4, yuyue.getSchoolid());
    }
}
