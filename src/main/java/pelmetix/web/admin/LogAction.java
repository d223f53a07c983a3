/*
 * Lists every admin log entry and deletes one by id, redirecting back to the list; a request
 * without log_id skips the delete.
 */
package pelmetix.web.admin;

import java.util.Objects;

import pelmetix.dao.LogDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 后台管理日志
 */
@Controller
@RequestMapping(value = "/admin/log")
public class LogAction {

    @Autowired
    private LogDao logDao;
    
    @RequestMapping("")
    public String list(Model model) {
        // findAll returns the entries unfiltered and unpaged, so the page grows with the log.
        model.addAttribute("log", logDao.findAll());
        return "admin/log/log_list";
    }
    
    @RequestMapping(value = "/delete")
    public String delete(Long log_id) {
        if (Objects.nonNull(log_id)) {
        	logDao.delete(log_id);
        }
        return "redirect:/admin/log";
    }
}
