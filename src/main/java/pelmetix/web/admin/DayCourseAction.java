/*
 * Lists every stored day course on the admin day-course page by handing the DAO's full result to
 * the view.
 */
package pelmetix.web.admin;

import pelmetix.dao.DayCourseDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/admin/dayCourse")
public class DayCourseAction {

    @Autowired
    private DayCourseDao dayCourseDao;

    @RequestMapping("")
    public String list(Model model) {
        model.addAttribute("dayCourses", dayCourseDao.findAll());
        return "admin/day_course_list";
    }
}
