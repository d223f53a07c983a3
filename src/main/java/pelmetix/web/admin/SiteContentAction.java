/*
 * Lists SiteContent entries and saves new ones from a form. The add page reuses its own view after
 * a successful save, while binding or validation errors go to an error page.
 */
package pelmetix.web.admin;

import javax.validation.Valid;

import pelmetix.dao.SiteContentDao;
import pelmetix.model.SiteContent;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/admin")
public class SiteContentAction {

    @Autowired
    SiteContentDao siteContentDao;

    @RequestMapping("/siteContentList")
    public String siteContentList(Model model){
        model.addAttribute("siteContents",siteContentDao.findAll());
        return "admin/site_content_list";
    }

    @RequestMapping("/addSiteContent")
    public String addSiteContent(SiteContent siteContent){
        return "admin/add_site_content";
    }

    /**
     * Content with binding or validation errors is not saved; the errors are shown instead.
     */
    @RequestMapping("/addSiteContentHandler")
    public String addSiteContentHandler(@Valid SiteContent siteContent,BindingResult bindingResult,Model model){
        if(bindingResult.hasErrors()){
            model.addAttribute("bindingResult", bindingResult);
            return "admin/op_error";
        }
        siteContentDao.save(siteContent);
        // Flushing writes the row to the database immediately, so errors from the database come up
        // inside this request.
        siteContentDao.flush();
        System.out.println("网站内容提交成功");
        // The add form is shown again after saving, so several entries can be entered in a row.
        return "admin/add_site_content";
    }
}
