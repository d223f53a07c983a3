/*
 * Spring MVC controller for /admin/course/category. It lists every Coursecategory, creates or
 * updates one from a validated form, and deletes one by id; both write paths redirect back to the
 * list.
 */
package pelmetix.web.admin;

import java.util.Objects;

import javax.validation.Valid;

import pelmetix.dao.CoursecategoryDao;
import pelmetix.form.CourseCategoryForm;
import pelmetix.model.Coursecategory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/admin/course/category")
public class CourseCategoryAction {

    @Autowired
    private CoursecategoryDao coursecategoryDao;

    @RequestMapping("")
    public String list(Model model) {
        model.addAttribute("courseCategorys", coursecategoryDao.findAll());
        return "admin/course_category_list";
    }

    @RequestMapping("/save")
    public String create(@Valid CourseCategoryForm form, BindingResult bindingResult, Model model) {
        if(bindingResult.hasErrors()){
            model.addAttribute("bindingResult", bindingResult);
            return "admin/op_error";
        }
        // An id that matches no stored row sends the user to the error view, but without a
        // BindingResult, so that view has no messages to show.
        Coursecategory coursecategory = Objects.nonNull(form.getCoursecategory_id()) ? coursecategoryDao.findOne(form.getCoursecategory_id()) : new Coursecategory();
        if(Objects.isNull(coursecategory)){
            return "admin/op_error";
        }
        // Only these three fields are copied from the form, so any other fields of an existing
        // category stay as they were.
        coursecategory.setCourseType(form.getCourseType());
        coursecategory.setClasscategory(form.getClasscategory());
        coursecategory.setMusicalinstruments(form.getMusicalinstruments());
        coursecategoryDao.save(coursecategory);
        return  "redirect:/admin/course/category";
    }

    @RequestMapping("/delete")
    public String delete(Long coursecategory_id){
        // A missing id is ignored; otherwise the row is deleted outright.
        if(Objects.nonNull(coursecategory_id)){
            coursecategoryDao.delete(coursecategory_id);
        }
        return "redirect:/admin/course/category";
    }


}
