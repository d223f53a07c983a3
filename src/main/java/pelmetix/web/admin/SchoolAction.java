/*
 * Backs the campus admin pages. Most listing handlers fill the same school_list view with counts
 * of all schools and of audit states 0, 2 and 3, the level-1 province list, and a school list.
 * That list is unfiltered, filtered by a province, city or county area name, or filtered by audit
 * state. Other handlers edit school details, record audit decisions, add comments and delete
 * schools, while the select endpoints answer JSON for cascading area pickers.
 */
package pelmetix.web.admin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import pelmetix.dao.City2Dao;
import pelmetix.dao.CityDao;
import pelmetix.dao.CommentDao;
import pelmetix.dao.SchoolDao;
import pelmetix.form.SchoolCommentForm;
import pelmetix.form.SchoolForm;
import pelmetix.model.City;
import pelmetix.model.City2;
import pelmetix.model.Comment;
import pelmetix.model.School;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Description:校区相关接口
 */
@Controller
@RequestMapping("/admin/school")
public class SchoolAction {

    @Autowired
    private SchoolDao schoolDao;
    /**
     * City2Dao serves the City2 link edited by input and save, apart from the city table that the
     * pickers and filters use.
     */
    @Autowired
    private City2Dao city2Dao;
    @Autowired
    private CityDao cityDao;
    @Autowired
    private CommentDao commentDao;

    @RequestMapping("")
    public String list(Model model) {
        // Each count loads a full list and takes its size, so every listing page runs these four
        // queries before its own list.
        model.addAttribute("all", schoolDao.findAll().size());
        model.addAttribute("audit0", schoolDao.findAudit(0).size());//待审批
        model.addAttribute("audit2", schoolDao.findAudit(2).size());//已通过
        model.addAttribute("audit3", schoolDao.findAudit(3).size());


        model.addAttribute("city", cityDao.findCityLevelSort(1));
        model.addAttribute("schools", schoolDao.findAll());

        // The view gets separate lists for audit states 0, 1 and 2, while the counts above cover
        // states 0, 2 and 3.
        model.addAttribute("schools0", schoolDao.findAudit(0));
        model.addAttribute("schools1", schoolDao.findAudit(1));
        model.addAttribute("schools2", schoolDao.findAudit(2));
        return "admin/school/school_list";
    }

    @RequestMapping("/province")//省
    public String province(Long city_id, Model model) {
        model.addAttribute("all", schoolDao.findAll().size());
        model.addAttribute("audit0", schoolDao.findAudit(0).size());//待审批
        model.addAttribute("audit2", schoolDao.findAudit(2).size());//已通过
        model.addAttribute("audit3", schoolDao.findAudit(3).size());

        City city = null;
        if (Objects.nonNull(city_id)) {
            city = cityDao.findOne(city_id);
            // Schools are matched by the province's area name, not its id, so every school whose
            // province field holds that name is listed.
            model.addAttribute("schools", schoolDao.findprovince(city.getAreaname()));
        }
        model.addAttribute("curr_city_id", city_id);
        model.addAttribute("city", cityDao.findCityLevelSort(1));
        // The level-2 cities under the chosen province fill the second picker, and curr_city_id
        // marks that province as selected.
        model.addAttribute("province", cityDao.findCityLevel(2, city_id));
        return "admin/school/school_list";
    }

    @RequestMapping("/city")//市
    public String city(Long city_id, Model model){
        model.addAttribute("all", schoolDao.findAll().size());
        model.addAttribute("audit0", schoolDao.findAudit(0).size());//待审批
        model.addAttribute("audit2", schoolDao.findAudit(2).size());//已通过
        model.addAttribute("audit3", schoolDao.findAudit(3).size());
        City city = null;
        if (Objects.nonNull(city_id)) {
            city = cityDao.findOne(city_id);
            model.addAttribute("schools", schoolDao.findcity(city.getAreaname()));
        }
        // For a city, parentid is its province. So the province is reselected as curr_city_id, the
        // city becomes curr_province_id, and the city's counties fill the third picker.
        Long parentid = Objects.nonNull(city) ? city.getParentid() : null;
        model.addAttribute("curr_city_id", parentid);
        model.addAttribute("city", cityDao.findCityLevelSort(1));
        model.addAttribute("province", cityDao.findCityLevel(2, parentid));
        model.addAttribute("curr_province_id", city_id);
        model.addAttribute("counties", cityDao.findCityLevel(3, city_id));
        return "admin/school/school_list";
    }

    @RequestMapping("/counties")//县
    public String counties(Long city_id, Model model){
        model.addAttribute("all", schoolDao.findAll().size());
        model.addAttribute("audit0", schoolDao.findAudit(0).size());//待审批
        model.addAttribute("audit2", schoolDao.findAudit(2).size());//已通过
        model.addAttribute("audit3", schoolDao.findAudit(3).size());
        City city = null;
        if (Objects.nonNull(city_id)) {
            city = cityDao.findOne(city_id);
            model.addAttribute("schools", schoolDao.findcounties(city.getAreaname()));
        }
        // For a county, parentid is its city. The county list is reloaded under that city, and the
        // county itself is passed as curr_province_id.
        Long parentid = Objects.nonNull(city) ? city.getParentid() : null;
        model.addAttribute("curr_city_id",  parentid);
        model.addAttribute("curr_province_id", city_id);
        model.addAttribute("city", cityDao.findCityLevelSort(1));
        model.addAttribute("counties", cityDao.findCityLevel(3, parentid));
        return "admin/school/school_list";
    }

    @RequestMapping("/select/city")
    @ResponseBody
    public List<City> selectcity(Long id){
        List<City> cityList = new ArrayList<City>();
        if(Objects.nonNull(id)){
            cityList = cityDao.findCityLevel(2, id);
        }
        return cityList;
    }

    @RequestMapping("/select/counties")
    @ResponseBody
    public List<City> selectcounties(Long id){
        List<City> cityLists = new ArrayList<City>();
        if(Objects.nonNull(id)){
            cityLists = cityDao.findCityLevel(3, id);
        }
        return cityLists;
    }

    @RequestMapping("/update/audit")
    @ResponseBody
    public void updateAudit(Long school_id, int audit, String defeated) {
        if (Objects.nonNull(audit) && Objects.nonNull(school_id)) {
            School school = schoolDao.findOne(school_id);
            // Audit 1 stores the rejection cause from defeated, and audit 2 stamps jointime with
            // the current time. Any other audit value leaves the school unchanged.
            if (audit == 1) {
                school.setAudit(audit);
                school.setDefeatedCause(defeated);
                schoolDao.save(school);
            } else if (audit == 2) {
                school.setAudit(audit);
                school.setJointime(new Date());
                schoolDao.save(school);
            }
        }
    }

    @RequestMapping("/audit")
    public String audit(int audit, Model model) {
        model.addAttribute("all", schoolDao.findAll().size());
        model.addAttribute("audit0", schoolDao.findAudit(0).size());//待审批
        model.addAttribute("audit2", schoolDao.findAudit(2).size());//已通过
        model.addAttribute("audit3", schoolDao.findAudit(3).size());

        // The chosen state is echoed back so the view knows which audit list it is showing.
        model.addAttribute("audit", audit);

        model.addAttribute("city", cityDao.findCityLevelSort(1));
        model.addAttribute("schools", schoolDao.findAudit(audit));
        return "admin/school/school_list";
    }

    @RequestMapping("/input")
    public String input(Long school_id, Model model) {
        // A null id shows an empty School, so the same form serves both create and edit.
        School school = Objects.nonNull(school_id) ? schoolDao.findOne(school_id) : new School();
        model.addAttribute("school", school);
        model.addAttribute("citys", city2Dao.findAll());
        return "admin/school_input";
    }

    @RequestMapping("/save")
    public String save(SchoolForm form) {
        School school = Objects.nonNull(form.getSchool_id()) ? schoolDao.findOne(form.getSchool_id()) : new School();
        school.setSchoolname(form.getSchoolname());
        // A missing city2 id clears the school's City2 link rather than keeping the old one.
        City2 city2 = Objects.nonNull(form.getCity2_id()) ? city2Dao.findOne(form.getCity2_id()) : null;
        school.setCity2(city2);
        school.setCreatetime(form.getCreatetime());
        school.setJointime(form.getJointime());
        school.setProfessorstudents(form.getProfessorstudents());
        school.setReadstudents(form.getReadstudents());

        schoolDao.save(school);
        return "redirect:/admin/school";
    }

    @RequestMapping("/update")
    @ResponseBody
    public String update(Long school_id, String relation, String phone, String address, String summary) {
        // Only summary, relation, phone and address change. The fixed "更新成功" (update succeeded)
        // reply is returned even when school_id is null and nothing was saved.
        if (Objects.nonNull(school_id)) {
            School school = schoolDao.findOne(school_id);
            school.setSummary(summary);
            school.setRelation(relation);
            school.setPhone(phone);
            school.setAddress(address);
            schoolDao.save(school);
        }
        return "更新成功";
    }

    @RequestMapping("/comment")
    public String comment(Long school_id, Model model) {
        School school = schoolDao.findOne(school_id);
        model.addAttribute("school", school);
        // comments is null when findOne finds no school for the id.
        model.addAttribute("comments", Objects.nonNull(school) ? school.getComments() : null);
        return "admin/school_comment";
    }

    @RequestMapping("/comment/save")
    public String commentSave(SchoolCommentForm form) {
        School school = schoolDao.findOne(form.getSchool_id());
        Comment comment = new Comment();
        comment.setSchool(school);
        comment.setContent(form.getContent());
        commentDao.save(comment);
        // Redirecting with the same school_id reloads that school's comment page, which now
        // includes the new comment.
        return "redirect:/admin/school/comment?school_id=" + form.getSchool_id();
    }

    @RequestMapping("/publicity")
    public String publicity(Long school_id, Model model) {
        School school = schoolDao.findOne(school_id);
        model.addAttribute("school", school);
        return "admin/school_publicity";
    }

    @RequestMapping("/delete")
    public String delete(Long school_id) {
        // A null id skips the delete and only returns to the list.
        if (Objects.nonNull(school_id)) {
            schoolDao.delete(school_id);
        }
        return "redirect:/admin/school";
    }

    @RequestMapping("/testoss")
    public String testoss(){

        // Only renders the OSS test view and adds no model data.
        return "admin/osstest";
    }

    @RequestMapping("/particulars")
    public String particulars(Long school_id, Model model ){
      // The findOne result goes straight to the details view with no other data.
      model.addAttribute("school",schoolDao.findOne(school_id));
        return "admin/school/particulars_list";
    }
}
