/*
 * Spring MVC controller for the admin booking list. find turns each stored Yuyue into an ApiYuyue
 * row for the view, swapping the stored school and course ids for names and formatting the update
 * time. Its two DAO lookups per row run in order, and a missing school or course gets fixed
 * placeholder text instead. del removes one booking and returns to the list, and yyzx renders a
 * page with no model data.
 */
package pelmetix.web.admin;

import java.util.ArrayList;
import java.util.List;

import pelmetix.apimodel.ApiYuyue;
import pelmetix.dao.WebSchoolsDao;
import pelmetix.dao.WebTeseCourseDao;
import pelmetix.dao.YuyueDao;
import pelmetix.model.Yuyue;
import pelmetix.utils.TimeUtil;
import pelmetix.webmodel.WebTeseCourse;
import pelmetix.webmodel.Webschool;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/admin/yuyue")
public class YuyueAction {
    @Autowired
    YuyueDao yuyueDao;
    @Autowired
    WebSchoolsDao schoolDao;
    @Autowired
    WebTeseCourseDao musicinstrumentDao;

    @RequestMapping("/find")
    public String find(Model model) {
        List<Yuyue> all = yuyueDao.findAll();
        List<ApiYuyue> apiYuyues = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            ApiYuyue apiYuyue = new ApiYuyue();
            Yuyue yuyue = all.get(i);
            apiYuyue.setName(yuyue.getName());
            apiYuyue.setPhone(yuyue.getPhone());
            apiYuyue.setId(yuyue.getId());
            // A booking whose school row is gone still appears, with placeholder text in place of
            // the name.
            Webschool school = schoolDao.findOne(yuyue.getSchoolid());
            if (school != null) {
                apiYuyue.setSchool(school.getName());
            } else {
                apiYuyue.setSchool("该学校不存在");
            }
            WebTeseCourse musicinstrument = musicinstrumentDao.findOne(yuyue.getMusicid());
            if (musicinstrument != null) {
                apiYuyue.setMusic(musicinstrument.getName());
            } else {
                apiYuyue.setMusic("该乐器被删除");
            }
            // With no update time the row's time stays unset rather than being formatted.
            if (yuyue.getUpdateTime() != null) {
                String time = TimeUtil.format(yuyue.getUpdateTime());
                apiYuyue.setTime(time);
            }
            apiYuyues.add(apiYuyue);
        }
        model.addAttribute("apiyuyues", apiYuyues);
        return "admin/yuyuelist";
    }

    @RequestMapping("/del")
    public String del(Long id, Model model) {

        // The id is passed straight to delete, with no null check like the one in the web admin
        // handlers.
        yuyueDao.delete(id);
        return "redirect:/admin/yuyue/find";
    }

    @RequestMapping("/yyzx")
    public String yyzx(){
        return "admin/yyzx";
    }
}
