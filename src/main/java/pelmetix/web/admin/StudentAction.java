/*
 * Shows every student on one admin page through studentDao.findAll; there is no paging or
 * filtering.
 */
package pelmetix.web.admin;

import pelmetix.dao.StudentDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/admin/student")
public class StudentAction {

    @Autowired
    private StudentDao studentDao;

    @RequestMapping("/select")
    public String list(Model model){
        // Every student row is loaded at once under the students attribute.
        model.addAttribute("students",studentDao.findAll());
        return "admin/student/student_list";
    }
}
