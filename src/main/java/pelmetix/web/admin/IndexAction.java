/*
 * Maps the admin root: /admin redirects to /admin/index, which renders the site content list view.
 */
package pelmetix.web.admin;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 网站内容配置
 */
@Controller
@RequestMapping("/admin")
public class IndexAction {

    @RequestMapping("")
    public String index1() {
        return "redirect:/admin/index";
    }

    @RequestMapping("/index")
    public String index2() {
        return "admin/site_content_list";
    }


}
