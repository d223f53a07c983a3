package pelmetix.web.admin;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.SiteContentDao;
import pelmetix.model.SiteContent;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class SiteContentActionTest extends AbstractMvcTest {
    @Autowired
    private SiteContentDao siteContentDao;

    @Test
    public void siteContentIsAddedAndListed() throws Exception {
        mvc.perform(get("/admin/addSiteContent").session(session)).andExpect(view().name("admin/add_site_content"))
                .andExpect(content().string(containsString("name=\"category\"")));
        String text = unique("学校介绍");
        mvc.perform(post("/admin/addSiteContentHandler").session(session).param("schoolId", "7")
                .param("category", "关于我们").param("content", text))
                .andExpect(view().name("admin/add_site_content")).andExpect(content().string(containsString("已保存")));
        SiteContent saved = siteContentDao.findAll().stream().filter(c -> text.equals(c.getContent())).findFirst().get();
        assertEquals(Integer.valueOf(7), saved.getSchoolId());
        assertEquals("关于我们", saved.getCategory());
        mvc.perform(get("/admin/siteContentList").session(session)).andExpect(view().name("admin/site_content_list"))
                .andExpect(model().attribute("siteContents", hasItem(hasProperty("content", is(text)))))
                .andExpect(content().string(containsString(text)));
    }

    @Test
    public void contentWithABadSchoolNumberShowsOpError() throws Exception {
        String text = unique("坏编号");
        mvc.perform(post("/admin/addSiteContentHandler").session(session).param("schoolId", "七").param("content", text))
                .andExpect(view().name("admin/op_error")).andExpect(content().string(containsString("schoolId")));
        assertEquals(0, siteContentDao.findAll().stream().filter(c -> text.equals(c.getContent())).count());
    }
}
