/*
 * Runs campus self-registration in two requests linked through the HTTP session. First, create
 * texts a random code to a phone that no admin uses and keeps the code and phone in the session.
 * Then save builds the admin only if the submitted code and phone match those session values, so
 * save cannot succeed until create has run. The select endpoints return level 2 or level 3 city
 * rows under a parent id for cascading pickers, and the entry page loads level 1.
 */
package pelmetix.web.admin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpSession;

import pelmetix.dao.AdminDao;
import pelmetix.dao.CityDao;
import pelmetix.dao.SchoolDao;
import pelmetix.form.AdminForm;
import pelmetix.model.Admin;
import pelmetix.model.City;
import pelmetix.model.School;
import pelmetix.utils.Md5Util;
import pelmetix.utils.Note253Utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

//校区申请注册
@Controller
@RequestMapping("/register")
public class RegisterAction {

    @Autowired
    private AdminDao adminDao;
    @Autowired
    private SchoolDao schoolDao;
    @Autowired
    private CityDao cityDao;

    @RequestMapping("")
    public String Register(Model model){
       model.addAttribute("city", cityDao.findCityLevelSort(1));
        return "admin/sign";
    }

    @RequestMapping(value ="/create", method = {RequestMethod.POST})
    @ResponseBody
    public Map create(AdminForm form, Model model, HttpSession session) {
        String srtUrl = null;
        // nextInt(999999) yields 0 to 999998, and the string is not zero-padded, so a draw of 4217
        // gives the four-digit code "4217".
        String radomInt = new SecureRandom().nextInt(999999) + "";
        String url      = "http://sms.253.com/msg/send";
        String un       = "SMS_ACCOUNT_PLACEHOLDER";
        String pw       = "SMS_PASSWORD_PLACEHOLDER";
        String phone      = form.getPhone();
        String msg      = "尊敬的用户，您的验证码是" + radomInt;
        String rd       = "1";
        String ex       = null;
        List<Admin> adminList = adminDao.findPhone(form.getPhone());// 已使用该手机号的管理员
        Map<String,String> map = new HashMap<String,String>();
        map.put("phones", phone);
        map.put("tickling","发送成功，请注意查收验证码！");
        // A phone already held by an admin gets the "already exists" message, and no code is sent
        // or stored.
        if(adminList.size() > 0){
            map.put("tickling","该用户已存在");
            }else{
                // Code and phone are stored together so save can check that both come from the
                // same create call. A later create overwrites both.
                session.setAttribute("radomInt", radomInt);// 验证码只留在服务端
                session.setAttribute("phones", phone);
                 try {
                // Success is read from the second comma-separated field of the gateway reply,
                // which must start with "0". A reply without a comma throws an index exception,
                // and the catch below turns it into the "try again later" message.
                if (!Note253Utils.batchSend( url, un, pw, phone, msg, rd, ex).split(",")[1].startsWith("0")) {
                    map.put("tickling","发送失败，请检查手机号");
                }
                     } catch (Exception e) {
                e.printStackTrace();
                map.put("tickling","发送失败，请稍后再试");
                }
            }
       return map;
    }

    //查询市级
    @RequestMapping("/select/city")
    @ResponseBody
    public List<City> selectcity(Long id){
        List<City> cityList = new ArrayList<City>();
        if(Objects.nonNull(id)){
            cityList = cityDao.findCityLevel(2, id);
        }
        return cityList;
    }

    //查询县级
    @RequestMapping("/select/counties")
    @ResponseBody
    public List<City> selectcounties(Long id){
        List<City> cityLists = new ArrayList<City>();
        if(Objects.nonNull(id)){
            cityLists = cityDao.findCityLevel(3, id);
        }
        return cityLists;
    }

    //校区注册
    @RequestMapping("/save")
    public String save(AdminForm form, HttpSession session){
        String srtUrl = "redirect:/admin/classroom/select";
        // All four checks must pass: the code and phone equal the session values, the password
        // equals its confirmation, and no admin uses the phone. Otherwise nothing is saved.
        if(form.getVerify().equals(session.getAttribute("radomInt")) && Objects.equals(form.getPhone(), session.getAttribute("phones"))
                && form.getPassword().equals(form.getConfirmPassword()) && adminDao.countID(form.getPhone()) == 0){
            if(Objects.nonNull(form.getProvince()) && Objects.nonNull(form.getCity()) && Objects.nonNull(form.getCounties())){//新增地址
                City city = cityDao.findOne(form.getCounties());
                if(Objects.nonNull(form.getSchoolname())){//新增学校
                    List<School> school = schoolDao.findSchoolname(form.getSchoolname());
                    // A school is added only when province, city and county are all chosen, a name
                    // is given and no school has that name yet. Its area fields hold the names
                    // looked up by id.
                    if(school.size() < 1){
                        School s = new School();
                        s.setSchoolname(form.getSchoolname());
                        s.setProvince(cityDao.findOne(form.getProvince()).getAreaname());
                        s.setCity(cityDao.findOne(form.getCity()).getAreaname());
                        s.setCounties(cityDao.findOne(form.getCounties()).getAreaname());
                        s.setCityid(form.getCounties());
                        s.setAddress(form.getAddress());
                        s.setApplytime(new Date());
                        schoolDao.save(s);
                    }
                }
            }
            Admin admin = new Admin();
            // The password is stored as its MD5 digest, and the phone doubles as the username.
            admin.setPassword(Md5Util.getMd5(form.getPassword()));
            admin.setPhone(form.getPhone());
            admin.setUsername(form.getPhone());
            // The school is found by name, so the admin links either to the school just saved or
            // to an existing one with that name.
            admin.setSchool(schoolDao.findSchool(form.getSchoolname()));
            adminDao.save(admin);
            srtUrl = "redirect:/admin/classroom/select";
        }
        return srtUrl;
    }

}
