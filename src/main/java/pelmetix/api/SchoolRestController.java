/*
 * Serves school lookups and creation as GET endpoints under /api/school. Each one calls the
 * injected DAOs and wraps the result in Msg. Searches pass the name on as a %-wrapped pattern. The
 * location search attaches a computed distance to every school before sorting. Creation builds a
 * School, plus its contact and image children, from delimited strings and saves it once. The
 * teacher lookups read a teacher's semicolon-separated schoolids text and resolve each id to a
 * School.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pelmetix.dao.CityDao;
import pelmetix.dao.PropagandaImgDao;
import pelmetix.dao.SchoolContactDao;
import pelmetix.dao.SchoolDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.dao.TeacherDao;
import pelmetix.model.PropagandaImg;
import pelmetix.model.School;
import pelmetix.model.SchoolContact;
import pelmetix.model.Teacher;
import pelmetix.utils.CommonUtil;
import pelmetix.utils.Msg;
import pelmetix.utils.TimeUtil;

import org.apache.http.util.TextUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/api/school")
public class SchoolRestController {
    @Autowired
    SchoolDao schoolDao;
    @Autowired
    SchoolContactDao schoolContactDao;
    @Autowired
    CityDao cityDao;
    @Autowired
    PropagandaImgDao propagandaImgDao;
    @Autowired
    SinglecourseDao singlecourseDao;
    @Autowired
    TeacherDao teacherDao;

    @ApiOperation(value = "校区列表", notes = "获取校区列表")
    @RequestMapping(value = "/getSchoolList", method = RequestMethod.GET)
    public Msg<List<School>> getSchoolList(){
        Msg<List<School>> msg = null;
        List<School> schoolList = schoolDao.findAll();
        return Msg.newMsg(schoolList);
    }

    @ApiOperation(value = "搜索校区", notes = "搜索校区")
    @RequestMapping(value = "/findSchool", method = RequestMethod.GET)
    public Msg<List<School>> findSchool(@RequestParam String name){
        // The name is surrounded by % so a LIKE-style pattern matches it anywhere: for name "art"
        // the DAO receives "%art%", and an empty name gives "%%".
        List<School> schoolList = schoolDao.findSchoolname("%"+name+"%");
        return Msg.newMsg(schoolList);
    }

    @ApiOperation(value = "根据位置搜索校区", notes = "根据位置搜索校区")
    @RequestMapping(value = "/findSchoolbylatlng", method = RequestMethod.GET)
    public Msg<List<School>> findSchoolBylatlng(@RequestParam double lat,@RequestParam double lng){
        List<School> schoollist = schoolDao.findAll();
        // Each school's distance runs from the request point to the school's stored latitude and
        // longitude, and it is written onto the entity, so the returned objects carry it.
        for (int i=0;i<schoollist.size();i++){
            School school = schoollist.get(i);
            double distance = CommonUtil.getdistance(lat, lng, school.getLatitude(), school.getLongitude());
            school.setDistance(distance);
        }
        // Sorts the list in place by School's natural ordering. It runs only after every distance
        // is set, so an ordering that reads distance sees this request's values.
        Collections.sort(schoollist);
        return Msg.newMsg(schoollist);
    }
    @ApiOperation(value = "根据城市搜索校区", notes = "根据城市搜索校区")
    @RequestMapping(value = "/findSchoolbycity", method = RequestMethod.GET)
    public Msg<List<School>> findSchoolBycity(@RequestParam long cityid){
        List<School> schoolList = schoolDao.findSchoolByCityid(cityid);
        return Msg.newMsg(schoolList);
    }

    @ApiOperation(value = "根据城市和学校名字返回校区", notes = "根据城市和学校名字返回校区")
    @RequestMapping(value = "/findSchoolbycityandname", method = RequestMethod.GET)
    public Msg<List<School>> findSchoolBycity(@RequestParam long cityid,@RequestParam String name){
        List<School> schoolList = schoolDao.findSchoolnameandcity("%"+name+"%", cityid);
        return Msg.newMsg(schoolList);
    }

    @ApiOperation(value = "新建校区", notes = "contact格式name_phone以;分隔,time格式2016-12-25,teachCourse教授课程以、分隔,propagandaImgs格式name_url")
    @RequestMapping(value = "/addSchool", method = RequestMethod.GET)
    public Msg<Boolean> addSchool(@RequestParam String schoolname,
                                  @RequestParam long teacherid,
                                  @RequestParam String contacts,
                                  @RequestParam long cityid,
                                  @RequestParam double lat,
                                  @RequestParam double lng,
                                  @RequestParam String address,
                                  @RequestParam String createtime,
                                  @RequestParam String jointime,
                                  @RequestParam long professorstudents,
                                  @RequestParam long readstudents,
                                  @RequestParam String teachCourse,
                                  @RequestParam String propagandaImgs){
        School school = new School();
        school.setSchoolname(schoolname);
        // The teacher id is stored as its decimal text, so 42 becomes "42".
        school.setCreate_id(teacherid+"");
        // TextUtils.isEmpty treats null and "" alike, so an empty contacts value never calls
        // setSchoolContactList.
        if (!TextUtils.isEmpty(contacts)) {
            List<SchoolContact> schoolContacts = new ArrayList<>();
            // Entries are ;-separated and each one is name_phone, so "Li_123;Wang_456" yields two
            // contacts. Only the first two _-parts are used, so "Li_1_2" gives phone 1.
            String[] contanctsplit = contacts.split(";");
            for (int i = 0; i < contanctsplit.length; i++) {
                String contact = contanctsplit[i];
                // Any malformed entry ends the request with a fail Msg before save, so nothing is
                // stored. String.split drops trailing empty strings, so "Li_" splits to one part
                // and also fails.
                if (contact.split("_").length < 2) {
                    return Msg.fail("联系人格式应为name_phone");
                }
                String name = contact.split("_")[0];
                String phone = contact.split("_")[1];
                SchoolContact schoolContact = new SchoolContact();
                schoolContact.setName(name);
                schoolContact.setPhone(phone);
                // Each contact points back at the parent School, which links the pair when the
                // school is saved.
                schoolContact.setSchool(school);
                schoolContacts.add(schoolContact);
            }
            school.setSchoolContactList(schoolContacts);
        }
        school.setCityid(cityid);
        school.setLatitude(lat);
        school.setLongitude(lng);
        school.setAddress(address);
        // Both dates go through TimeUtil.parseDate; the documented input looks like 2016-12-25.
        school.setCreatetime(TimeUtil.parseDate(createtime));
        school.setJointime(TimeUtil.parseDate(jointime));
        school.setProfessorstudents(professorstudents);
        school.setReadstudents(readstudents);
        school.setTeachCourse(teachCourse);
        if (!TextUtils.isEmpty(propagandaImgs)) {
            List<PropagandaImg> propagandaImgList = new ArrayList<>();
            // Images use the same ;-then-_ scheme as contacts, name_url. Only the text between the
            // first and second _ becomes the image value.
            String[] propalist = propagandaImgs.split(";");
            for (int i = 0; i < propalist.length; i++) {
                String propa = propalist[i];
                if (propa.split("_").length < 2) {
                    return Msg.fail("宣传图格式应为name_url");
                }
                String name = propa.split("_")[0];
                String img = propa.split("_")[1];
                PropagandaImg propagandaImg = new PropagandaImg();
                propagandaImg.setName(name);
                propagandaImg.setImg(img);
                propagandaImg.setSchool(school);
                propagandaImgList.add(propagandaImg);
            }
            school.setPropagandaImgs(propagandaImgList);
        }
        // The school is saved only once every contact and image entry has parsed.
        schoolDao.save(school);
        return Msg.newMsg(true);
    }

    @ApiOperation(value = "获取老师关联校区", notes = "")
    @RequestMapping(value = "/findschoolByteacher", method = RequestMethod.GET)
    public Msg<List<School>> findSchoolByteacher(@RequestParam long teacherid){
        Teacher teacher = teacherDao.findOne(teacherid);
        if (teacher == null){
            return Msg.fail("该老师不存在");
        }
        List<School> list = new ArrayList<>();
        // schoolids is a ;-separated list of numeric ids, so "3;7" resolves to schools 3 and 7 in
        // that order.
        String schoolids = teacher.getSchoolids();
        // A null or empty schoolids returns a fail Msg, not an empty list.
        if (TextUtils.isEmpty(schoolids)){
            return Msg.fail("该老师没有关联任何校区");
        }
        String[] split = schoolids.split(";");
        for (int i=0;i<split.length;i++){
            String id = split[i];
            // Long.parseLong throws NumberFormatException on a non-numeric or blank entry, and
            // that exception propagates out of the handler.
            list.add(schoolDao.findOne(Long.parseLong(id)));
        }
        return Msg.newMsg(list);
    }

    @ApiOperation(value = "获取老师绑定校区", notes = "")
    @RequestMapping(value = "/findsingleschoolByteacher", method = RequestMethod.GET)
    public Msg<School> findsingleschoolByteacher(@RequestParam long teacherid){
        Teacher teacher = teacherDao.findOne(teacherid);
        if (teacher == null){
            return Msg.fail("该老师不存在");
        }
        List<School> list = new ArrayList<>();
        String schoolids = teacher.getSchoolids();
        if (TextUtils.isEmpty(schoolids)){
            return Msg.fail("该老师没有绑定任何校区");
        }
        String[] split = schoolids.split(";");
        // Only the first id counts as the bound school, so for "5;9" the result is school 5.
        long id = Long.parseLong(split[0]);
        return Msg.newMsg(schoolDao.findOne(id));
    }
}
