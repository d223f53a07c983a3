/*
 * Spring MVC controller for the admin classroom pages under /admin/classroom: it lists, edits,
 * soft-deletes and restores classrooms, and builds one day's timetable of scheduled courses. Most
 * handlers read the "username" attribute from the Shiro session and load the matching Admin
 * through adminDao, then limit what they show or write to that admin's school. The select page
 * gets the school's rooms as JSON and the date split into year, zero-based month and day; the JSON
 * endpoints under /select supply the lists for its tabs and the courses of a chosen date.
 * addCourse files each new Singlecourse under the Daycourse for its date and creates that
 * Daycourse if it does not exist yet.
 */
package pelmetix.web.admin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;

import net.sf.json.JSONArray;

import pelmetix.apimodel.ApiClassRoomInfo;
import pelmetix.apimodel.ApiSingleS;
import pelmetix.apimodel.ApiSingleTemplateS;
import pelmetix.apimodel.DateClassRoom;
import pelmetix.dao.AdminDao;
import pelmetix.dao.ClassroomDao;
import pelmetix.dao.DayCourseDao;
import pelmetix.dao.GradleDao;
import pelmetix.dao.MusicinstrumentDao;
import pelmetix.dao.SchoolDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.dao.TeacherDao;
import pelmetix.form.ClassroomForm;
import pelmetix.form.SinglecourseForm;
import pelmetix.model.Admin;
import pelmetix.model.Classroom;
import pelmetix.model.Daycourse;
import pelmetix.model.Gradle;
import pelmetix.model.Musicinstrument;
import pelmetix.model.School;
import pelmetix.model.Singlecourse;
import pelmetix.model.Teacher;
import pelmetix.utils.TimeFormatUtil;
import pelmetix.utils.TimeUtil;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Keeps no request state; its eight fields are injected DAOs, and each handler fetches what it
 * needs again on every call.
 */
@Controller
@RequestMapping("/admin/classroom")
public class ClassroomAction {
    @Autowired
    private ClassroomDao classroomDao;

    @Autowired
    private SchoolDao schoolDao;

    @Autowired
    private AdminDao adminDao;
    @Autowired
    private TeacherDao teacherDao;
    @Autowired
    private MusicinstrumentDao musicinstrumentDao;
    @Autowired
    private DayCourseDao dayCourseDao;
    @Autowired
    private  SinglecourseDao singlecourseDao;
    @Autowired
    private GradleDao gradleDao;
    /**
     * 教室列表
     *
     * @param model
     * @return
     */
    @RequestMapping("")
    public String list(Long school_id, Model model) {
        Subject currentUser = SecurityUtils.getSubject();
        // The session must already hold a "username" attribute, because toString on a missing
        // attribute throws.
        String username = currentUser.getSession().getAttribute("username").toString();
        Admin admin = adminDao.findOneUsername(username);

        // Only the literal username "admin" sees the classrooms of all schools. The school_id
        // parameter is never used to filter. Any other admin gets only their own school's rooms,
        // so getSchool() must not return null for them; if the school has no id, no "classrooms"
        // attribute is added at all.
        if (username.equals("admin")) {
            model.addAttribute("classrooms", classroomDao.findAll());
        } else {
            if (Objects.nonNull(admin.getSchool().getSchool_id())) {
                model.addAttribute("classrooms", classroomDao.findSchool(admin.getSchool().getSchool_id()));
            }
        }
        return "admin/classroom/schoolroom_list";
    }
    /**
     * 教室信息
     * @param model
     * @return
     */
    @RequestMapping("/particulars")
    public String particulars(Long classroom_id, Model model) {
        if(Objects.nonNull(classroom_id)){
            // Puts a single Classroom under the plural key "classrooms", which is the key the
            // particulars view reads.
            model.addAttribute("classrooms", classroomDao.findOne(classroom_id));
        }
        return "admin/classroom/particulars_list";
    }

    @RequestMapping("/save")
    public String save(@Valid ClassroomForm form, BindingResult bindingResult, Model model) {
        // Validation errors go to the shared error view together with the BindingResult, so that
        // view can show the messages.
        if (bindingResult.hasErrors()) {
            model.addAttribute("bindingResult", bindingResult);
            return "admin/op_error";
        }
        // A form that carries an id updates the stored room in place, and a form without one
        // creates a new room. Unlike delete, this path does not check otherSchool.
        Classroom classroom = Objects.nonNull(form.getClassroom_id()) ? classroomDao.findOne(form.getClassroom_id()) : new Classroom();
        classroom.setSchool(schoolDao.findOne(form.getSchool_id()));
        classroom.setClassname(form.getClassname());
        classroomDao.save(classroom);
        return "redirect:/admin/classroom?school_id=" + form.getSchool_id();
    }

    @RequestMapping("/delete")
    public String delete(Long classroom_id, Model model) {
        if(Objects.nonNull(classroom_id)){
            // Refuses to act on a room from another school and shows a hint page instead.
            // Otherwise the row is deleted outright, unlike deleteClassRoom, which only changes
            // state.
            if (otherSchool(classroomDao.findOne(classroom_id).getSchool())) {
                model.addAttribute("feedback", "不能操作其他学校的教室");
                return "admin/hint";
            }
            classroomDao.delete(classroom_id);
        }
        return "redirect:";
    }

    /**
     * 教室安排（页面显示）
     *
     * @param model
     * @param dateStr
     * @return
     */
    @RequestMapping("/select")
    private String calssRoom(Model model, String dateStr) {
        Subject currentUser = SecurityUtils.getSubject();
        String username = currentUser.getSession().getAttribute("username").toString();
        Admin admin = adminDao.findOneUsername(username);
        // school_id stays null when the admin has no school, and every school-scoped attribute
        // below is then skipped.
        Long school_id = null;
        if (Objects.nonNull(admin.getSchool())) {
            school_id = admin.getSchool().getSchool_id();
            model.addAttribute("schoolname", admin.getSchool().getSchoolname());
            model.addAttribute("teacher", teacherDao.schloolByTeacher(school_id));
            model.addAttribute("gradle", gradleDao.findgroupByName(1, school_id));
            model.addAttribute("classroom", classroomDao.findBySchool(school_id));
            // calssRoomCount and peopleCount both come from the same per-school room list. For
            // example, 4 rooms give a count of 4 and peopleCount 4 × 50 = 200.
            model.addAttribute("calssRoomCount", classroomDao.findBySchool(school_id).size());
            model.addAttribute("peopleCount", classroomDao.findBySchool(school_id).size() * 50);
            // The second argument 2 is the same value that updateClassRoom writes into a room's
            // state, and the result is exposed to the view as "recycle".
            model.addAttribute("recycle", classroomDao.findBySchool(school_id, 2));
        }
        model.addAttribute("musicinstrument", musicinstrumentDao.findAll());
        model.addAttribute("singlecourse", singlecourseDao.findByType(Singlecourse.TYPE_COURSE_TEMPLATE_STANDARD));
        // starttime, endtime and remind come from a freshly built Singlecourse, so the view gets
        // whatever defaults that entity sets when it is constructed.
        model.addAttribute("starttime", new Singlecourse().getStarttime());
        model.addAttribute("endtime", new Singlecourse().getEndtime());
        model.addAttribute("remind", new Singlecourse().getRemind());

        model.addAttribute("musicinstrument", musicinstrumentDao.findAll());
        if (Objects.nonNull(admin.getSchool())) {
            List<Classroom> classroomList = classroomDao.findBySchool(school_id);
            List<ApiClassRoomInfo> apiClassRoomInfoList = new ArrayList<>();
            // Reduces each room to an id and a name, so the JSON sent to the page carries no
            // entity graph.
            for (Classroom classRoom : classroomList) {
                ApiClassRoomInfo apiClassRoomInfo = new ApiClassRoomInfo();
                apiClassRoomInfo.setName(classRoom.getClassname());
                apiClassRoomInfo.setId(classRoom.getClassroom_id());
                apiClassRoomInfoList.add(apiClassRoomInfo);
            }
            JSONArray jsonArray = null;
            try {
                jsonArray = JSONArray.fromObject(apiClassRoomInfoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String date = null;
            // The date is treated as a yyyy-MM-dd string, and positions 0–4, 5–7 and 8–10 give
            // year, month and day. When dateStr is missing, today's date from TimeFormatUtil is
            // used.
            if (Objects.nonNull(dateStr)) {
                date = dateStr;
            } else {
                date = TimeFormatUtil.yearMonthDate();
            }
            String month = "";
            // Drops the leading zero of the month, so a month field of "09" becomes "9".
            if (date.substring(5, 6).equals("0")) {
                month = date.substring(6, 7);
            } else {
                month = date.substring(5, 7);
            }


            model.addAttribute("year", date.substring(0, 4));
            // The month is made zero-based for the view. For example, "9" is sent as "8" and "12"
            // as "11".
            model.addAttribute("month", (Integer.parseInt(month) - 1) + "");
            model.addAttribute("dates", date.substring(8, 10));
            model.addAttribute("apiClassRoomInfoList", jsonArray.toString());
        }
        return "admin/classroom/classRoom_list";
    }

    /**
     * 通过tab标签获取学校名字
     *
     * @return
     */
    @RequestMapping("/select/schoolname")
    @ResponseBody
    private Map schoolname() {
        // Returns {"schoolname": ...} for the logged-in admin. This requires the admin to have a
        // school, because getSchool() is dereferenced without a check.
        Map<String, String> map = new HashMap<>();
        Subject currentUser = SecurityUtils.getSubject();
        String username = currentUser.getSession().getAttribute("username").toString();
        Admin admin = adminDao.findOneUsername(username);
        map.put("schoolname", admin.getSchool().getSchoolname());
        return map;
    }

    /**
     * 通过tab标签加载课程年龄
     *
     * @return
     */
    @RequestMapping("/select/gradle")
    @ResponseBody
    private List<Gradle> gradle() {
        // Unlike the select page, this list is not limited to the admin's school.
        List<Gradle> gradles = gradleDao.findgroupBy(2);
        return gradles;
    }


    /**
     * 通过tab标签加载课程期数
     *
     * @param gradle_id
     * @return
     */
    @RequestMapping("/select/periods")
    @ResponseBody
    private List<Gradle> periods(Long gradle_id, Long musicinstrment_id) {
        // Both ids are needed; if either is missing, the result is an empty list.
        List<Gradle>  gradlelists=new ArrayList<>();
        List<Gradle>  gradlelist=new ArrayList<>();
        if (Objects.nonNull(gradle_id) && Objects.nonNull(musicinstrment_id)) {
           Gradle gradle=gradleDao.findOne(gradle_id);
            // Fetches every Gradle whose cname matches the chosen one for the given instrument,
            // then keeps only those that have at least one Singlecourse. For example, three
            // periods of which one has no courses give two entries.
            gradlelists = gradleDao.fallPeriods(gradle.getCname(),musicinstrment_id);
            for(Gradle value:gradlelists){
                List<Singlecourse> singlecourseList=null;
                singlecourseList=singlecourseDao.findAllGradle(value.getGradle_id());
                if(singlecourseList.size()>0){
                    gradlelist.add(value);
                }
            }
        }

        return  gradlelist ;
    }
    /**
     * 通过tab标签加载课程
     *
     * @param gradle_id
     * @return
     */
    @RequestMapping("/select/singlecourse")
    @ResponseBody
    private List<Singlecourse> singlecourse(Long gradle_id) {
        // Returns null rather than an empty list when gradle_id is absent.
        List<Singlecourse> singlecourseList = null;
        if (Objects.nonNull(gradle_id)) {
            singlecourseList = singlecourseDao.findAllGradle(gradle_id);
        }
        return singlecourseList;
    }

    /**
     * 课程安排的时候调用的方法
     *
     * @param apiSingleTemplate
     * @param singlecourseList
     */
    private void GetTempletByListsingle(ApiSingleTemplateS apiSingleTemplate, List<Singlecourse> singlecourseList) {
        // Appends one ApiSingleS per course, in list order, to the template's list. The courseware
        // count is the sum of three collection sizes; for example, 2 audiobases, 1 coursesimple
        // and 3 pulicourses give 6.
        for (int j = 0; j < singlecourseList.size(); j++) {
            ApiSingleS apiSingle = new ApiSingleS();
            Singlecourse singlecourse = singlecourseList.get(j);
            apiSingle.setOrder(singlecourse.getOrders());
            apiSingle.setCoursename(singlecourse.getCoursename());

            apiSingle.setSingleid(singlecourse.getSinglecourse_id());
            apiSingle.setUpdateTime(singlecourse.getUpdateTime());
            apiSingle.setCoursewareCount(singlecourse.getAudiobases().size() + singlecourse.getCoursesimples().size() + singlecourse.getPulicourses().size());
            apiSingleTemplate.getApiSingleList().add(apiSingle);
        }
    }

    /**
     * 通过选中的时间显示教室安排的课程表
     *
     * @param date
     * @return
     */
    @RequestMapping("/select/date")
    @ResponseBody
    private Map dateCalssRoom(@RequestParam String date) {
        Map<String, List<DateClassRoom>> map = new HashMap<>();
        // The request date is normalized by TimeUtil.formatString so it can be compared with
        // Daycourse.getDate().toString().
        String newdate = TimeUtil.formatString(date);
        List<DateClassRoom> dateClassRoomList = new ArrayList<>();
        List<Daycourse> all = dayCourseDao.findAll();
        Daycourse daycourse = null;
        // Scans all Daycourse rows in a straight loop and stops at the first one whose date string
        // matches. If none matches, the response holds an empty list.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getDate().toString().equals(newdate)) {
                daycourse = all.get(i);
                break;
            }
        }
        if (Objects.nonNull(daycourse)) {
            List<Singlecourse> listSinglecourse = singlecourseDao.findday(daycourse.getDaycourse_id());
            // Sorts by Singlecourse's own natural ordering before the rows are built, so the
            // entries come back in that order.
            Collections.sort(listSinglecourse);
            for (Singlecourse valuesday : listSinglecourse) {
                DateClassRoom dateClassRoom = new DateClassRoom();
                dateClassRoom.setId(valuesday.getSinglecourse_id());
                dateClassRoom.setClassRoomId(valuesday.getClassroom().getClassroom_id());
                // Start and end are cut down to HH:mm by TimeFormatUtil.
                dateClassRoom.setStart(TimeFormatUtil.HHmm(valuesday.getStarttime().toString()));
                dateClassRoom.setEnd(TimeFormatUtil.HHmm(valuesday.getEndtime().toString()));
                // A singid that is null or -1 skips the template lookup, and such a row has no
                // instrument name, periods or count. Otherwise the template course supplies the
                // instrument name, the grade's periods, and its orders value as the count.
                if (Objects.nonNull(valuesday.getSingid()) && valuesday.getSingid() != -1L) {
                    Singlecourse sing=singlecourseDao.findOne(valuesday.getSingid());
                    if (Objects.nonNull(sing.getGrade())) {
                        if (Objects.nonNull(sing.getGrade().getMusicinstrment_id())) {
                            dateClassRoom.setName(musicinstrumentDao.findOne(sing.getGrade().getMusicinstrment_id()).getName());
                        }
                        dateClassRoom.setPeriods(sing.getGrade().getPeriods());
                        dateClassRoom.setCount(singlecourseDao.findOne(valuesday.getSingid()).getOrders());
                    }

                }
                // Age is read from the scheduled course's own grade, not from the template's
                // grade.
                if (Objects.nonNull(valuesday.getGrade())) {
                    dateClassRoom.setAge(valuesday.getGrade().getGradleAge());
                }
                if (Objects.nonNull(valuesday.getTeacher())) {
                    dateClassRoom.setTeachername(valuesday.getTeacher().getNickname());
                }
                dateClassRoomList.add(dateClassRoom);
            }
        }
        // The client receives {"dateCoure": [...]}, and that list may be empty.
        map.put("dateCoure", dateClassRoomList);
        return map;
    }

    /**
     * 删除掉已排好的课程
     *
     * @param id
     * @return
     */
    @RequestMapping("/delete/course")
    @ResponseBody
    private Map deleteCpurse(@RequestParam String id) {
        Map<String, String> map = new HashMap<>();
        if (Objects.nonNull(id)) {
            // Long.valueOf throws on a non-numeric id. The course is loaded first and then deleted
            // by its stored id; the message is returned under "tickling".
            Singlecourse singlecourse = singlecourseDao.findOne(Long.valueOf(id));
            singlecourseDao.delete(singlecourse.getSinglecourse_id());
            map.put("tickling", "删除成功");
        } else {
            map.put("tickling", "删除失败");
        }
        return map;
    }

    /**
     * 添加课程
     *
     * @return
     */
    @RequestMapping("/addCourse")
    public String addCourse(SinglecourseForm form,Model model) {
        String strUrl = "";
        // A new scheduled course is always created here; it is never an update of the template
        // course passed as singlecourse_id.
        Singlecourse singlecourse = new Singlecourse();
        Gradle gradle = gradleDao.findOne(form.getGradle_id());
        School school = gradle.getSchool();
        Teacher teacher = teacherDao.findOne(form.getTeacher_id());
        singlecourse.setTeacher(teacher);
        Classroom classroom = classroomDao.findOne(form.getClassroom_id());
        Singlecourse mysinglecourse =singlecourseDao.findOne(form.getSinglecourse_id());
        // Tag 1 marks a course made from a personal template, and tag 0 marks every other template
        // type.
        if(mysinglecourse.getType()==Singlecourse.TYPE_COURSE_TEMPLATE_PERSONAL){
            singlecourse.setTag(1);
        }else{
            singlecourse.setTag(0);
        }
        Date startdate = TimeFormatUtil.parseDate(form.getStarttime());
        Date endDate = TimeFormatUtil.parseDate(form.getEndtime());
       List<Daycourse> all = dayCourseDao.findAll();
        Daycourse daycourse = null;
        for (int i = 0; i < all.size(); i++) {
            // form.getStarttime() must look like "<date> <time>". The part before the space is
            // compared with each Daycourse date string to find that day's timetable.
            if (all.get(i).getDate().toString().equals(form.getStarttime().split(" ")[0])) {
                daycourse = all.get(i);
                break;
            }
        }
        // The new Daycourse is saved before the course that points to it.
        if (daycourse == null) {//新建一天的教室课程表
            daycourse = new Daycourse();
            daycourse.setDate(startdate);
            singlecourse.setSingid(form.getSinglecourse_id());
            singlecourse.setStarttime(startdate);
            singlecourse.setSchool(school);
            singlecourse.setSchoolname(school.getSchoolname());
            singlecourse.setEndtime(endDate);
            singlecourse.setGrade(gradle);
            singlecourse.setGradename(gradle.getCname());
            singlecourse.setClassroom(classroom);
            singlecourse.setDaycourse(daycourse);
            dayCourseDao.save(daycourse);
            singlecourseDao.save(singlecourse);
            // Redirects to the select page with the first 10 characters of the start time, so the
            // same day is shown again.
            strUrl = "redirect:/admin/classroom/select?dateStr=" + form.getStarttime().toString().substring(0, 10);
        } else {//通过一组课程的新建新的课程添加到日期教室安排课程表
            // Same field assignments as the branch above, but the course joins the existing
            // Daycourse and no new day is saved.
            singlecourse.setStarttime(startdate);
            singlecourse.setSchoolname(school.getSchoolname());
            singlecourse.setSchool(school);
            singlecourse.setEndtime(endDate);
            singlecourse.setSingid(form.getSinglecourse_id());
            singlecourse.setGrade(gradle);
            singlecourse.setGradename(gradle.getCname());
            singlecourse.setClassroom(classroom);
            singlecourse.setDaycourse(daycourse);
            singlecourseDao.save(singlecourse);
            strUrl = "redirect:/admin/classroom/select?dateStr=" + form.getStarttime().toString().substring(0, 10);
        }
        return strUrl;
    }

    /**
     * 添加教室 若修改就进入对应的教室信息页
     * @param form
     * @return
     */
    @RequestMapping("/addClassRoom")
    public String addClassRoom(ClassroomForm form, Model model) {
        // A new room returns to the select page, while an edited room returns to its detail page.
        String str = "redirect:/admin/classroom/select";
        Subject currentUser = SecurityUtils.getSubject();
        String username = currentUser.getSession().getAttribute("username").toString();
        Admin admin = adminDao.findOneUsername(username);
        Classroom classroom = null;
        if (Objects.nonNull(form.getClassroom_id())) {
            classroom = classroomDao.findOne(form.getClassroom_id());
            // Only existing rooms are checked against the admin's school; a new room gets the
            // admin's school further down.
            if (otherSchool(classroom.getSchool())) {
                model.addAttribute("feedback", "不能操作其他学校的教室");
                return "admin/hint";
            }
            str = "redirect:/admin/classroom/selectClassRoom?classRoom_id=" + form.getClassroom_id();
        } else {
            classroom = new Classroom();
        }
        String instrumentStr = "";
        // Each instrument id is loaded and then appended followed by ";". For example, ids 3 and 7
        // become "3;7;". Any value the room already had is replaced, not added to.
        for (Long value : form.getMusicinstrment_id()) {
            Musicinstrument musicinstrument = musicinstrumentDao.findOne(value);
            instrumentStr = instrumentStr + musicinstrument.getMusicinstrment_id() + ";";
        }
        classroom.setInstrument(instrumentStr);
        classroom.setClassname(form.getClassname());
        // The school always comes from the logged-in admin, never from the form.
        classroom.setSchool(admin.getSchool());
        classroom.setCapacity(form.getCapacity());
        classroom.setSerialNumber(form.getSerialNumber());
        classroomDao.save(classroom);
        return str;
    }

    /**
     * 保存教室图片
     *
     * @return
     */
    @RequestMapping("/picture/save")
    public String pictureSave(ClassroomForm form) {
        Classroom classroom = null;
        // classroom_id is required; without it classroom stays null and the setter below throws.
        if (Objects.nonNull(form.getClassroom_id())) {
            classroom = classroomDao.findOne(form.getClassroom_id());
        }
        // The uploaded picture's URL arrives in the form's audiobaseaudiourl field and is stored
        // as the room's imgurl.
        classroom.setImgurl(form.getAudiobaseaudiourl());
        classroomDao.save(classroom);
        return "redirect:/admin/classroom/selectClassRoom?classRoom_id=" + form.getClassroom_id();
    }

    /**
     * 教室班级备注
     * @param form
     * @return
     */
    @RequestMapping("/addClassRoom/remark")
    public String addClassRoomRemark(ClassroomForm form) {
        Classroom classroom = null;
        // Needs classroom_id in the same way as pictureSave; the remark replaces the stored one
        // and is not appended to it.
        if (Objects.nonNull(form.getClassroom_id())) {
            classroom = classroomDao.findOne(form.getClassroom_id());
        }
        classroom.setRemark(form.getRemark());
        classroomDao.save(classroom);
        return "redirect:/admin/classroom/selectClassRoom?classRoom_id=" + form.getClassroom_id();
    }

    /**
     * 点击进入对应的教室信息详情
     * @param classRoom_id
     * @param model
     * @return
     */
    @RequestMapping("/selectClassRoom")
    public String selectClassRoom(Long classRoom_id, Model model) {
        // Also loads every instrument, so the detail page can offer the full list beside the
        // room's stored "id;" string.
        Classroom classroom = classroomDao.findOne(classRoom_id);
        model.addAttribute("classroom", classroom);
        model.addAttribute("musicinstrument", musicinstrumentDao.findAll());
        return "admin/classroom/classRoom_single_list";
    }
    /**
     * Sets state to 2, the value the select page lists as "recycle". There is no otherSchool check
     * here.
     */
    @RequestMapping("/updateClassRoom")
    public String updateClassRoom(Long classRoom_id) {
        if(Objects.nonNull(classRoom_id)){
            Classroom classroom = classroomDao.findOne(classRoom_id);
            classroom.setState(2);
            classroomDao.save(classroom);
        }
        return "redirect:/admin/classroom/select";
    }

    /**
     * 删除教室
     * @param classroom_id
     * @return
     */
    @RequestMapping("/deleteClassRoom")
    public String deleteClassRoom(Long classroom_id, Model model){
        if(Objects.nonNull(classroom_id)){
            Classroom classroom=classroomDao.findOne(classroom_id);
            if (otherSchool(classroom.getSchool())) {
                model.addAttribute("feedback", "不能操作其他学校的教室");
                return "admin/hint";
            }
            // Only marks the room with state 1 instead of deleting the row, and only after the
            // school check.
            classroom.setState(1);
            classroomDao.save(classroom);
        }
        return "redirect:/admin/classroom/select";
    }

    /**
     * 教室回收
     * @param classroom_id
     * @return
     */
    @RequestMapping("/recover")
    public String recover(Long classroom_id){
        if(Objects.nonNull(classroom_id)){
            Classroom classroom=classroomDao.findOne(classroom_id);
            // Sets state back to 0. There is no school check, so any room id given is reset.
            classroom.setState(0);
            classroomDao.save(classroom);
        }
        return "redirect:/admin/classroom/select";
    }

    /**
     * 有学校的管理员只能操作本校的教室（没有学校的管理员不受限）
     */
    private boolean otherSchool(School school) {
        // Loads the admin again from the session on each call and lets Admin.otherSchool decide.
        return adminDao.findOneUsername(SecurityUtils.getSubject().getSession().getAttribute("username").toString()).otherSchool(school);
    }
}
