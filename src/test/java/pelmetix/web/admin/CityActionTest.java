/*
 * Tests the city admin pages against region data already held by the application. It covers the
 * province, city and district pickers, then saving a province-city-district triple, listing and
 * deleting it, and the validation of a blank form. Other city rows may already exist. For that
 * reason the save test takes a snapshot of the existing ids and identifies the new row as one not
 * in that snapshot.
 */
package pelmetix.web.admin;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.City2Dao;
import pelmetix.model.City2;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class CityActionTest extends AbstractMvcTest {
    @Autowired
    private City2Dao city2Dao;

    /**
     * Collects the ids of all stored cities, used as the before-snapshot for locating a newly
     * saved row.
     */
    private List<Long> ids() {
        return city2Dao.findAll().stream().map(City2::getCity_id).collect(Collectors.toList());
    }

    @Test
    public void pickersFollowProvinceAndCity() throws Exception {
        // Without parameters, the input page defaults its country attribute to 北京市 while still
        // offering other provinces and districts.
        mvc.perform(get("/admin/city/input").session(session)).andExpect(view().name("admin/city_input"))
                .andExpect(model().attribute("country", hasProperty("areaname", is("北京市"))))
                .andExpect(content().string(allOf(containsString("上海"), containsString("朝阳区"))));
        // Province 440000 is expected to list its cities and the districts of 广州市, so 荔湾区 appears
        // while 福田区, which belongs to 440300, does not.
        mvc.perform(get("/admin/city/province").param("city_id", "440000").session(session))
                .andExpect(content().string(allOf(containsString("广州市"), containsString("深圳市"),
                        containsString("荔湾区"), not(containsString("福田区")))));
        // City 440300 reverses this: 福田区 appears, 荔湾区 does not, and the model names the enclosing
        // province 广东省.
        mvc.perform(get("/admin/city/country").param("city_id", "440300").session(session))
                .andExpect(model().attribute("province", hasProperty("areaname", is("广东省"))))
                .andExpect(content().string(allOf(containsString("福田区"), not(containsString("荔湾区")))));
    }

    @Test
    public void saveListAndDelete() throws Exception {
        List<Long> before = ids();
        mvc.perform(post("/admin/city/save").session(session).param("province", "440000").param("country", "440300")
                .param("area", "440304")).andExpect(redirectedUrl("/admin/city"));
        // The new row has an id absent from the snapshot and the area 福田区; get throws if the save
        // created no such row.
        City2 saved = city2Dao.findAll().stream().filter(c -> !before.contains(c.getCity_id())
                && "福田区".equals(c.getArea())).findFirst().get();
        // toString joins province, city and district with " > ", so the codes 440000, 440300 and
        // 440304 are expected to come back as these names.
        assertEquals("广东省 > 深圳市 > 福田区", saved.toString());
        mvc.perform(get("/admin/city").session(session)).andExpect(view().name("admin/city_list"))
                .andExpect(content().string(containsString("/admin/city/delete?city_id=" + saved.getCity_id())));
        // Deletion is a GET carrying city_id, redirects to the list, and removes the row.
        mvc.perform(get("/admin/city/delete").param("city_id", String.valueOf(saved.getCity_id())).session(session))
                .andExpect(redirectedUrl("/admin/city"));
        assertNull(city2Dao.findOne(saved.getCity_id()));
    }

    @Test
    public void blankFormShowsOpError() throws Exception {
        // An empty province and a whitespace-only area both fail validation while the country
        // 440300 passes, so only those two fields are reported and no country error appears.
        mvc.perform(post("/admin/city/save").session(session).param("province", "").param("country", "440300").param("area", " "))
                .andExpect(view().name("admin/op_error")).andExpect(model().attributeHasFieldErrors("cityForm", "province", "area"))
                .andExpect(content().string(allOf(containsString("province"), containsString("area"), not(containsString("country:")))));
    }
}
