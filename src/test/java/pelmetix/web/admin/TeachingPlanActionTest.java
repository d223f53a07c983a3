package pelmetix.web.admin;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import pelmetix.AbstractMvcTest;
import pelmetix.apimodel.ApiSinglecourse;
import pelmetix.dao.*;
import pelmetix.model.*;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class TeachingPlanActionTest extends AbstractMvcTest {
    @Autowired private MusicinstrumentDao musicinstrumentDao;
    @Autowired private GradleDao gradleDao;
    @Autowired private SinglecourseDao singlecourseDao;

    private ResultActions go(String url, Object... kv) throws Exception {
        MockHttpServletRequestBuilder r = post(url).session(session);
        for (int i = 0; i < kv.length; i += 2) r.param((String) kv[i], String.valueOf(kv[i + 1]));
        return mvc.perform(r);
    }

    private Map<String, Object> page(Object... kv) throws Exception {
        return go("/admin/teachingPlan/musicinstrment", kv).andExpect(view().name("admin/teachingPlan/teachingPlan_list"))
                .andReturn().getModelAndView().getModel();
    }

    private long instrument() {
        Musicinstrument m = new Musicinstrument();
        m.setName(unique("乐器"));
        return musicinstrumentDao.save(m).getMusicinstrment_id();
    }

    @Test
    public void teachingPlanIsFilteredByInstrumentStageAndLevel() throws Exception {
        long piano = instrument(), violin = instrument();
        Gradle stage = new Gradle();
        stage.setCname(unique("一级"));
        stage.setGradletype(2);
        gradleDao.save(stage);
        for (Object[] c : new Object[][]{{piano, 1}, {piano, 1}, {piano, 2}, {violin, 1}}) {
            go("/admin/teachingPlan/save", "musicinstrment_id", c[0], "gradle_id", stage.getGradle_id(), "periods", c[1], "orderscount", 1)
                    .andExpect(redirectedUrl("/admin/teachingPlan"));
        }
        long level1 = gradleDao.findPeriods(stage.getCname(), "1", piano).getGradle_id();

        List<ApiSinglecourse> all = (List<ApiSinglecourse>) go("/admin/teachingPlan").andExpect(view().name("admin/teachingPlan/teachingPlan_list"))
                .andReturn().getModelAndView().getModel().get("singlecourse");
        assertEquals(3, all.stream().filter(r -> r.getMusicinstrment_id() == piano).count());
        List<ApiSinglecourse> rows = (List<ApiSinglecourse>) page("musicinstrment_id", piano).get("singlecourse");
        assertTrue(rows.stream().allMatch(r -> r.getMusicinstrment_id() == piano));
        assertEquals(3, rows.stream().filter(r -> stage.getCname().equals(r.getCname())).count());
        Map<String, Object> byStage = page("musicinstrment_id", piano, "cname", stage.getCname());
        assertEquals(3, ((List<?>) byStage.get("singlecourse")).size());
        assertEquals(2, ((List<?>) byStage.get("period")).size());
        Map<String, Object> byLevel = page("musicinstrment_id", piano, "cname", stage.getCname(), "periods", level1);
        assertEquals(2, ((List<?>) byLevel.get("singlecourse")).size());
        assertEquals(level1, byLevel.get("cur_period"));
        for (Object l : new Object[]{rows, byStage.get("singlecourse"), byLevel.get("singlecourse")})
            assertTrue(((List<ApiSinglecourse>) l).stream().allMatch(r -> r.getSinglecourse_id() != null));

        Long id = all.stream().filter(r -> r.getMusicinstrment_id() == violin).findFirst().get().getSinglecourse_id();
        go("/admin/teachingPlan/particulars", "singlecourse_id", id).andExpect(view().name("admin/teachingPlan/particulars_list"))
                .andExpect(model().attribute("singlecourse", hasProperty("periods", is("1"))))
                .andExpect(content().string(containsString(stage.getCname())));
        go("/admin/teachingPlan/particulars").andExpect(model().attributeDoesNotExist("singlecourse"));
        go("/admin/teachingPlan/delete", "singlecourse_id", id).andExpect(redirectedUrl("/admin/teachingPlan"));
        assertNull(singlecourseDao.findOne(id));
    }
}
