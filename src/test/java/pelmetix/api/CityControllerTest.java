/*
 * Checks the city API against the region data in the database: the root listing includes
 * district-level entries, while /allcity narrows to cities.
 */
package pelmetix.api;

import org.junit.Test;

import pelmetix.AbstractMvcTest;

import static org.hamcrest.Matchers.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class CityControllerTest extends AbstractMvcTest {
    @Test
    public void allRegionsOrOnlyCities() throws Exception {
        mvc.perform(get("/api/city/"))
                .andExpect(jsonPath("$.res[*].city_id", hasItem(110000)))
                .andExpect(jsonPath("$.res[*].areaname", hasItem("东城区")));
        // Code 110000 and a district name both appear at the root but must be absent here, which
        // is what tells the two listings apart.
        mvc.perform(get("/api/city/allcity"))
                .andExpect(jsonPath("$.res[*].areaname", hasItem("深圳市")))
                .andExpect(jsonPath("$.res[*].city_id", not(hasItem(110000))))
                .andExpect(jsonPath("$.res[*].areaname", not(hasItem("东城区"))));
    }
}
