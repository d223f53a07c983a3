/*
 * Drives the admin course-category pages through MockMvc on the shared session and checks both the
 * responses and the rows left in CoursecategoryDao. One test takes a category through create,
 * list, edit and delete, and reads its generated id back with find. The other posts a save without
 * classcategory and expects the op_error view with the binding errors and no stored row.
 */
package pelmetix.web.admin;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.CoursecategoryDao;
import pelmetix.model.Coursecategory;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class CourseCategoryActionTest extends AbstractMvcTest {
    @Autowired private CoursecategoryDao coursecategoryDao;

    /**
     * Scans every category and returns the first whose course type equals the given one exactly,
     * or null when none does; type must not be null, since equals is called on it.
     */
    private Coursecategory find(String type) {
        return coursecategoryDao.findAll().stream().filter(c -> type.equals(c.getCourseType())).findFirst().orElse(null);
    }

    @Test
    public void categoriesAreSavedEditedListedAndDeleted() throws Exception {
        String basic = unique("基础");
        mvc.perform(post("/admin/course/category/save").session(session).param("courseType", basic).param("classcategory", "钢琴类"))
                .andExpect(redirectedUrl("/admin/course/category"));
        mvc.perform(get("/admin/course/category").session(session)).andExpect(view().name("admin/course_category_list"))
                .andExpect(content().string(containsString(basic)));
        // The redirect carries no id, so the id is read back by type; a null from find here would
        // fail the test with a NullPointerException.
        Long id = find(basic).getCoursecategory_id();
        // Posting with coursecategory_id updates that row instead of adding one, which the DAO
        // read of classcategory below confirms.
        mvc.perform(post("/admin/course/category/save").session(session).param("coursecategory_id", "" + id)
                .param("courseType", basic).param("classcategory", "提琴类"));
        assertEquals("提琴类", coursecategoryDao.findOne(id).getClasscategory());
        mvc.perform(get("/admin/course/category/delete").session(session).param("coursecategory_id", "" + id))
                .andExpect(redirectedUrl("/admin/course/category"));
        assertNull(coursecategoryDao.findOne(id));
    }

    @Test
    public void missingCategoryFieldShowsOpError() throws Exception {
        String type = unique("缺分类");
        mvc.perform(post("/admin/course/category/save").session(session).param("courseType", type))
                .andExpect(view().name("admin/op_error")).andExpect(model().attributeExists("bindingResult"))
                .andExpect(content().string(containsString("classcategory")));
        // The failed binding must stop the save entirely, so afterwards no category with this type
        // exists.
        assertNull(find(type));
    }
}
