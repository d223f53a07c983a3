/*
 * Serves the admin pages for classes (Gradle records) under /admin/gradle: listing, viewing,
 * editing, saving and deleting them, and adding template courses (Singlecourse) to a class. Each
 * handler reads request parameters, loads or creates entities through the injected DAOs, fills the
 * Spring Model and returns either a view name or a redirect. Several handlers load the current
 * Admin from the "username" attribute of the Shiro session, use that admin's school to scope
 * queries, and refuse changes to another school's class through otherSchool. The save and
 * addGradle handlers store classes as gradletype 1, and savesemester stores gradletype 2, the type
 * that select and selectAll pass to findgroupBy.
 */
package pelmetix.web.admin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import pelmetix.apimodel.ApiGradleEntity;
import pelmetix.dao.AdminDao;
import pelmetix.dao.ClassroomDao;
import pelmetix.dao.GradleDao;
import pelmetix.dao.MusicinstrumentDao;
import pelmetix.dao.SchoolDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.dao.TeacherDao;
import pelmetix.form.GradleForm;
import pelmetix.form.SinglecourseForm;
import pelmetix.model.Admin;
import pelmetix.model.Classroom;
import pelmetix.model.Gradle;
import pelmetix.model.Musicinstrument;
import pelmetix.model.School;
import pelmetix.model.Singlecourse;
import pelmetix.model.Teacher;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 班级
 */
@Controller
@RequestMapping("/admin/gradle")
public class GradleAction {

    @Autowired
    private GradleDao gradleDao;

    @Autowired
    private SchoolDao schoolDao;
    @Autowired
    public MusicinstrumentDao musicinstrumentDao;
    @Autowired
    private SinglecourseDao singlecourseDao;
    @Autowired
    private AdminDao adminDao;
    @Autowired
    private TeacherDao teacherDao;
    @Autowired
    private ClassroomDao classroomDao;

    /**
     * Builds the class list page. The literal username "admin" gets every class. Any other admin
     * gets only the classes that findBySchoolGradleType returns for their own school. In both
     * branches, classes with a null school are left out before the list is stored as "gradles". An
     * admin with no school gets no "gradles" attribute at all.
     */
    @RequestMapping("")
    public String list(Long school_id, Model model) {
        Subject currentUser = SecurityUtils.getSubject();
        // Relies on the login having stored "username" in the Shiro session, because toString is
        // called on it directly.
        String username = currentUser.getSession().getAttribute("username").toString();
        Admin admin = adminDao.findOneUsername(username);
        // The super-admin case is decided by the username string alone, not by any field of the
        // Admin record loaded above.
        if (username.equals("admin")) {
            //超级管理员可以看到所有的班级
            List<Gradle> gradles = gradleDao.findAll();
            // Matching classes are copied into a new list, so the list the DAO returned is not
            // changed.
            List<Gradle> gradle = new ArrayList<>();
            for (Gradle value : gradles) {
                //把不属于学校的班级从集合中删除
                if (Objects.nonNull(value.getSchool())) {
                    gradle.add(value);
                }
            }
            // The view reads the filtered list under the same "gradles" key in both branches.
            model.addAttribute("gradles", gradle);
        } else {
            //其他管理员只能看到自己学校的班级
            if (Objects.nonNull(admin.getSchool())) {
                List<Gradle> gradles = gradleDao.findBySchoolGradleType(admin.getSchool().getSchool_id());
                List<Gradle> gradle = new ArrayList<>();
                for (Gradle value : gradles) {
                    //把不属于学校的班级从集合中删除
                    if (Objects.nonNull(value.getSchool())) {
                        gradle.add(value);
                    }
                }
                model.addAttribute("gradles", gradle);
            }
        }
        return "admin/classGrade/schoolclassGrade_list";
    }

    /**
     * Shows one class; if gradle_id is missing, the view renders without a "gradles" attribute.
     */
    @RequestMapping("/particulars")
    public String particulars(Long gradle_id, Model model) {
        if (Objects.nonNull(gradle_id)) {
            model.addAttribute("gradles", gradleDao.findOne(gradle_id));
        }
        return "admin/classGrade/particulars_list";
    }

    /**
     * Prepares the class edit form. With gradle_id it loads that class; without it, it builds an
     * unsaved Gradle whose school comes from school_id. All instruments are added for the form's
     * choice list.
     */
    @RequestMapping("/input")
    public String input(Long school_id, Long gradle_id, Model model) {
        Gradle gradle;
        if (Objects.nonNull(gradle_id)) {
            gradle = gradleDao.findOne(gradle_id);
        } else {
            gradle = new Gradle();
            // The school is set only on a new class; an existing class keeps the school it already
            // has.
            gradle.setSchool(schoolDao.getOne(school_id));
        }
        model.addAttribute("gradle", gradle);
        model.addAttribute("instruments", musicinstrumentDao.findAll());
        return "admin/gradle_input";
    }

    /**
     * Uses the same load-or-create step as input for the template edit form; a new Gradle here
     * gets no school and no instrument list.
     */
    @RequestMapping("/inputsemester")
    public String inputsemester(Long gradle_id, Model model) {
        Gradle gradle;
        if (Objects.nonNull(gradle_id)) {
            gradle = gradleDao.findOne(gradle_id);
        } else {
            gradle = new Gradle();
        }
        model.addAttribute("gradle", gradle);
        return "admin/gradle_course_input";
    }

    /**
     * 普通课模板里添加单独的课
     *
     * @param gradle_id
     * @param model
     * @return
     */
    @RequestMapping("/singleCourse/input")
    public String SingleCourseInput(Long gradle_id, Model model) {
        // Passes the class together with every course that findmyOneSingleandgradle returns for it
        // to the course list view.
        Gradle gradle = gradleDao.findOne(gradle_id);
        //传递模板所有的课
        List<Singlecourse> singlecourse = singlecourseDao.findmyOneSingleandgradle(gradle_id);
        model.addAttribute("gradle", gradle);
        model.addAttribute("singlecourse", singlecourse);
        return "admin/gradle_singlecourse_list";
    }

    /**
     * 普通课模板添加课
     *
     * @param form
     * @param gradle_id
     * @param bindingResult
     * @return
     */
    @RequestMapping("/singleCourse/save")
    public String SingleCourseInput(@Valid SinglecourseForm form, BindingResult bindingResult, Long gradle_id) {
        // Creates a new course for the class and marks it with the standard template type. Only
        // coursename is copied from the form. The redirect sends the browser back to the
        // singlecourse input page for the same class.
        Gradle gradle = gradleDao.findOne(gradle_id);
        Singlecourse singlecourse = new Singlecourse();
        singlecourse.setCoursename(form.getCoursename());
        singlecourse.setGrade(gradle);
        singlecourse.setType(Singlecourse.TYPE_COURSE_TEMPLATE_STANDARD);
        singlecourseDao.save(singlecourse);
        return "redirect:/admin/singlecourse/input?gradle_id=" + gradle_id;
    }

    /**
     * UGC课模板添加课
     *
     * @param form
     * @param gradle_id
     * @param bindingResult
     * @return
     */
    @RequestMapping("/singleCourse/save/ugc")
    public String SingleCourseInputUgc(@Valid SinglecourseForm form, BindingResult bindingResult, Long gradle_id) {
        // Works like the standard save above, except that it stores the personal template type and
        // redirects to the teacher variant of the course input page.
        Gradle gradle = gradleDao.findOne(gradle_id);
        Singlecourse singlecourse = new Singlecourse();
        singlecourse.setCoursename(form.getCoursename());
        singlecourse.setGrade(gradle);
        singlecourse.setType(Singlecourse.TYPE_COURSE_TEMPLATE_PERSONAL);
        singlecourseDao.save(singlecourse);
        return "redirect:/admin/singlecourse/input/teacher?gradle_id=" + gradle_id;
    }

    @RequestMapping("/save")
    public String save(@Valid GradleForm form, BindingResult bindingResult, Model model) {
        // On validation errors, the error view is returned before any lookup or write, so nothing
        // is saved.
        if (bindingResult.hasErrors()) {
            model.addAttribute("bindingResult", bindingResult);
            return "admin/op_error";
        }
        Gradle gradle;
        // An existing class is loaded by gradle_id and keeps its school; a new class takes its
        // school from form.school_id.
        if (Objects.nonNull(form.getGradle_id())) {
            gradle = gradleDao.findOne(form.getGradle_id());
        } else {
            gradle = new Gradle();
            gradle.setSchool(schoolDao.findOne(form.getSchool_id()));

        }
        gradle.setCname(form.getCname());
        gradle.setClassify(form.getClassify());
        gradle.setStartdate(form.getStartdate());
        gradle.setClasstime(form.getClasstime());
        gradle.setMusicinstrment_id(form.getMusicinstrment_id());
        // Every class saved here is forced to gradletype 1, whatever value it had before.
        gradle.setGradletype(1);
        gradleDao.save(gradle);
        // Passes school_id back to the list handler, which accepts the parameter but scopes the
        // list by the admin's session instead.
        return "redirect:/admin/gradle?school_id=" + form.getSchool_id();
    }

    /**
     * Writes only cname and gradletype 2. Other fields of an existing record stay as stored and
     * stay unset on a new one. It then returns to the standard course template page.
     */
    @RequestMapping("/savesemester")
    public String savesemester(@Valid GradleForm form, BindingResult bindingResult) {
        Gradle gradle;
        if (Objects.nonNull(form.getGradle_id())) {
            gradle = gradleDao.findOne(form.getGradle_id());
        } else {
            gradle = new Gradle();
        }
        gradle.setCname(form.getCname());
        gradle.setGradletype(2);
        gradleDao.save(gradle);
        return "redirect:/admin/courseTemplate/standard";
    }
    //普通进行删除

    @RequestMapping("/delete")
    public String delete(Long gradle_id, Model model) {
        // Looks up the class's school first and shows the hint view if it belongs to another
        // school. A null gradle_id skips both the check and the delete.
        if (Objects.nonNull(gradle_id)) {
            if (otherSchool(gradleDao.findOne(gradle_id).getSchool())) {
                model.addAttribute("feedback", "不能操作其他学校的班级");
                return "admin/hint";
            }
            gradleDao.delete(gradle_id);
        }
        return "redirect:";
    }

    /**
     * Lists the courses that findAllGradletype returns for the class. For each one, the course
     * referenced by its singid is loaded and its coursename is copied onto the listed course
     * before it is shown.
     */
    @RequestMapping("/schedule")
    /**
     * gradle_id   班级ID
     */
    public String schedule(Long gradle_id, Model model) {
        List<Singlecourse> res = new ArrayList<Singlecourse>();
        List<Singlecourse> singlecourseList = singlecourseDao.findAllGradletype(gradle_id);
        for (int i = 0; i < singlecourseList.size(); i++) {
            Singlecourse singlecourse = singlecourseList.get(i);
            Long singId = singlecourse.getSingid();
            singlecourse.setCoursename(singlecourseDao.findOne(singId).getCoursename());

            res.add(singlecourse);
        }
        model.addAttribute("singlecourseList", res);
        return "admin/schedule_list";
    }

    /**
     * 班级管理页面展示
     *
     * @param model
     * @return
     */
    @RequestMapping("/select")
    public String select(Model model) {
        // Fills the class management page with all instruments, the gradletype 2 records, and the
        // teachers and classrooms of the admin's school.
        Subject currentUser = SecurityUtils.getSubject();
        String username = currentUser.getSession().getAttribute("username").toString();
        Admin admin = adminDao.findOneUsername(username);
        // Requires the logged-in admin to have a school, because its id is read without a null
        // check.
        Long school_id = admin.getSchool().getSchool_id();
        //查询所有的乐器
        model.addAttribute("musicinstrument", musicinstrumentDao.findAll());
        //查询所有类型是2的班级
        model.addAttribute("gradle", gradleDao.findgroupBy(2));
        //根据学校查所有老师
        model.addAttribute("teacher", teacherDao.schloolByTeacher(school_id));
        //查询所有该学校所有的教室
        model.addAttribute("classroom", classroomDao.findBySchool(school_id));
        return "admin/classGrade/classGrade_list";
    }

    /**
     * 班级新增  修改
     *
     * @param form
     * @param model
     * @return
     */
    @RequestMapping("/addGradle")
    public String addGradle(GradleForm form, Model model) {
        // Creates or updates a gradletype 1 class for the logged-in admin's school. Editing a
        // class first checks otherSchool, then redirects to selectAll; creating a class redirects
        // back to select.
        String strUrl = "";
        Subject currentUser = SecurityUtils.getSubject();
        String username = currentUser.getSession().getAttribute("username").toString();
        Admin admin = adminDao.findOneUsername(username);
        Long school_id = admin.getSchool().getSchool_id();
        Gradle gradle = null;
        if (Objects.nonNull(form.getGradle_id())) {
            gradle = gradleDao.findOne(form.getGradle_id());
            if (otherSchool(gradle.getSchool())) {
                model.addAttribute("feedback", "不能操作其他学校的班级");
                return "admin/hint";
            }
            // Edits return to the list of created classes, while new classes return to the
            // management page.
            strUrl = "redirect:/admin/gradle/selectAll";
        } else {
            gradle = new Gradle();
            strUrl = "redirect:/admin/gradle/select";
        }
        // The school is always reset to the admin's own school, so saving an edit also assigns the
        // class to that school.
        gradle.setSchool(schoolDao.findOne(school_id));
        gradle.setMusicinstrment_id(form.getMusicinstrment_id());
        gradle.setGradletype(1);
        gradle.setName(form.getName());
        gradle.setCname(form.getCname());
        gradle.setPeriods(form.getPeriods());
        gradle.setGradleCount(form.getGradleCount());
        gradle.setGradleAge(form.getGradleAge());
        // The form and entity names differ here: the form's allHour is stored as sumHour, and
        // everyTime is stored as averageTime further down.
        gradle.setSumHour(form.getAllHour());
        gradle.setWeekHour(form.getWeekHour());
        gradle.setStartdate(form.getStartdate());
        gradle.setClasstime(form.getClasstime());
        gradle.setAverageTime(form.getEveryTime());
        gradle.setTeacher_id(form.getTeacher_id());
        gradle.setClassroom_id(form.getClassroom_id());
        gradleDao.save(gradle);
        return strUrl;
    }

    /**
     * 班级已创建列表
     *
     * @param model
     * @return
     */
    @RequestMapping("/selectAll")
    public String selectAll(Model model) {
        // Shows the same reference data as select, plus one ApiGradleEntity row for each
        // gradletype 1 class of the admin's school, built from findgroupByName.
        Subject currentUser = SecurityUtils.getSubject();
        String username = currentUser.getSession().getAttribute("username").toString();
        Admin admin = adminDao.findOneUsername(username);
        Long school_id = admin.getSchool().getSchool_id();
        //查询所有的乐器
        model.addAttribute("musicinstrument", musicinstrumentDao.findAll());
        //查询所有类型是2的班级
        model.addAttribute("gradle", gradleDao.findgroupBy(2));
        //根据学校查所有老师
        model.addAttribute("teacher", teacherDao.schloolByTeacher(school_id));
        model.addAttribute("classroom", classroomDao.findBySchool(school_id));
        //根据学校ID,普通课查询所有班级
        List<Gradle> gradleList = gradleDao.findgroupByName(1, school_id);
        List<ApiGradleEntity> entityGradle = new ArrayList<>();
        // A null result leaves entityGradle empty, so the view still gets an empty list.
        if (Objects.nonNull(gradleList)) {
            for (Gradle value : gradleList) {
                ApiGradleEntity apiGradleEntity = new ApiGradleEntity();
                //班级ID
                apiGradleEntity.setGradle_id(value.getGradle_id());
                //班级名称
                apiGradleEntity.setName(value.getName());
                //开班time
                if (Objects.nonNull(value.getStartdate())) {
                    // The start date is passed as its toString form; if the date is null, the
                    // field is left unset.
                    apiGradleEntity.setStartdate(value.getStartdate().toString());
                }
                if (Objects.nonNull(value.getClasstime())) {
                    apiGradleEntity.setClasstime(value.getClasstime());
                }
                Classroom classroom = null;
                // findOne is called once to test that the classroom exists and again to fetch it.
                // A null id or a missing row falls back to a blank Classroom, so the row still
                // renders with whatever serial number a new Classroom holds.
                if (Objects.nonNull(value.getClassroom_id()) && Objects.nonNull(classroomDao.findOne(value.getClassroom_id()))) {
                    //找教室
                    classroom = classroomDao.findOne(value.getClassroom_id());
                } else {
                    classroom = new Classroom();
                }
                // The classroom's serial number, not its name, fills the classname column.
                apiGradleEntity.setClassname(classroom.getSerialNumber());

                Teacher teacher = null;
                // Resolves the teacher with the same test-then-load step, falling back to a blank
                // Teacher.
                if (Objects.nonNull(value.getTeacher_id()) && Objects.nonNull(teacherDao.findOne(value.getTeacher_id()))) {
                    teacher = teacherDao.findOne(value.getTeacher_id());
                } else {
                    teacher = new Teacher();
                }
                apiGradleEntity.setTeacherName(teacher.getNickname());

                Musicinstrument musicinstrument = null;
                // Resolves the instrument with the same test-then-load step; the row shows the
                // instrument's name.
                if (Objects.nonNull(value.getMusicinstrment_id()) && Objects.nonNull(musicinstrumentDao.findOne(value.getMusicinstrment_id()))) {
                    musicinstrument = musicinstrumentDao.findOne(value.getMusicinstrment_id());
                } else {
                    musicinstrument = new Musicinstrument();
                }
                apiGradleEntity.setMusicinstrment(musicinstrument.getName());
                apiGradleEntity.setAge(value.getGradleAge());
                entityGradle.add(apiGradleEntity);
            }
        }
        model.addAttribute("entityGradle", entityGradle);
        return "admin/classGrade/classGrade_all_list";
    }

    /**
     * 班级删除
     *
     * @param gradle_id
     * @param model
     * @return
     */
    @RequestMapping("/deletegradle")
    public String deletegradle(Long gradle_id, Model model) {
        // Refuses the delete and shows the hint view if the class belongs to another school or has
        // any course from findmySingleandgradle. Otherwise it deletes the class and returns to
        // selectAll. With a null gradle_id, the empty string is returned as the view name.
        String strUrl = "";
        if (Objects.nonNull(gradle_id)) {
            //根据班级ID,找到所有该班级的排课
            List<Singlecourse> singlecourseList = singlecourseDao.findmySingleandgradle(gradle_id);
            // The school check comes before the course check, so another school's class reports
            // the school message even if it also has courses.
            if (otherSchool(gradleDao.findOne(gradle_id).getSchool())) {
                model.addAttribute("feedback", "不能操作其他学校的班级");
                strUrl = "admin/hint";
            } else if (singlecourseList.size() > 0) {
                model.addAttribute("feedback", "该班级已排课无法删除");
                strUrl = "admin/hint";
            } else {
                gradleDao.delete(gradle_id);
                strUrl = "redirect:/admin/gradle/selectAll";
            }
        }
        return strUrl;
    }

    /**
     * 有学校的管理员只能操作本校的班级（没有学校的管理员不受限）
     */
    private boolean otherSchool(School school) {
        // Reloads the current Admin from the session username on each call and leaves the decision
        // to that admin's otherSchool method.
        return adminDao.findOneUsername(SecurityUtils.getSubject().getSession().getAttribute("username").toString()).otherSchool(school);
    }
}
