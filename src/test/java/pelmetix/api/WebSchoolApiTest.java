/*
 * Checks that the school list endpoint puts the newest school first: two schools are saved in
 * sequence, and the later one's name must occur before the earlier one's in the raw response text.
 */
package pelmetix.api;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.WebSchoolsDao;
import pelmetix.webmodel.Webschool;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

public class WebSchoolApiTest extends AbstractMvcTest {
    @Autowired
    private WebSchoolsDao webSchoolsDao;

    @Test
    public void schoolListIsNewestFirst() throws Exception {
        Webschool older = new Webschool(), newer = new Webschool();
        older.setName(unique("旧校"));
        newer.setName(unique("新校"));
        webSchoolsDao.save(older);
        webSchoolsDao.save(newer);
        String list = mvc.perform(get("/api/webschool/list")).andReturn().getResponse().getContentAsString();
        // The first check rules out -1 for a missing newer name, which would otherwise pass the
        // ordering comparison.
        assertTrue(list.indexOf(newer.getName()) >= 0 && list.indexOf(newer.getName()) < list.indexOf(older.getName()));
    }
}
