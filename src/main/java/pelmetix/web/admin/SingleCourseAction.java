/*
 * Serves the admin pages for Singlecourse records under /admin/singlecourse. List pages filter
 * courses by a type constant or by grade. Input pages load a course by id or start a blank one.
 * Save handlers copy SinglecourseForm fields and stamp a type, and that type decides which list
 * page later shows the course. The savecourse handler also finds or creates a derived Gradle,
 * links that grade into a Musicinstrument's grade list and writes a Log row under the Shiro
 * session username. The deletecourse handler also writes a Log row, and both handlers redirect to
 * the course template page of that instrument.
 */
package pelmetix.web.admin;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import pelmetix.dao.AudioBaseDao;
import pelmetix.dao.ClassroomDao;
import pelmetix.dao.CoursesimpleDao;
import pelmetix.dao.GradleDao;
import pelmetix.dao.LogDao;
import pelmetix.dao.MusicinstrumentDao;
import pelmetix.dao.PulicourseDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.form.SinglecourseForm;
import pelmetix.model.Gradle;
import pelmetix.model.Log;
import pelmetix.model.Musicinstrument;
import pelmetix.model.Singlecourse;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/admin/singlecourse")
public class SingleCourseAction {

    /**
     * Looks up source grades and finds, creates or saves the derived grades that savecourse
     * attaches courses to.
     */
    @Autowired
    private GradleDao gradleDao;

    @Autowired
    private SinglecourseDao singlecourseDao;

    @Autowired
    private AudioBaseDao audioBaseDao;

    @Autowired
    private PulicourseDao pulicourseDao;

    @Autowired
    private CoursesimpleDao coursesimpleDao;

    @Autowired
    private MusicinstrumentDao musicinstrumentDao;

    @Autowired
    private ClassroomDao classroomDao;

    /**
     * Receives one audit row for each course that savecourse or deletecourse creates, updates or
     * removes.
     */
    @Autowired
    private LogDao logDao;

    /**
     * 老师自己上传的课程
     * @param model Model
     * @return string
     */
    @RequestMapping("/ugc")
    public String ugc(Model model){
        // Lists courses of the personal type, the type that saveUgc stamps, so every course saved
        // through /save/ugc appears here.
        model.addAttribute("singlecourses",singlecourseDao.findAllDistinctByType(Singlecourse.TYPE_COURSE_PERSONAL));
        return "admin/singlecourse_ugc_list";
    }

    /**
     * 精选课程
     * @param model model
     * @return string
     */
    @RequestMapping("/experience")
    public String experience(Model model){
        // Lists courses of the experience type, the type that saveCourse stamps.
        model.addAttribute("singlecourses",singlecourseDao.findAllByType(Singlecourse.TYPE_COURSE_EXPERIENCE));
        return "admin/singlecourse_experience_list";
    }

    /**
     * 删除课件
     * @param singlecourse_id 课程编号
     * @return string
     */
    @RequestMapping("/delete")
    public  String delete(Long singlecourse_id, Model model){
        // The grade id must be read before deletion to build the redirect; a null, unknown or
        // already deleted id gets admin/hint.
        Singlecourse singlecourse = Objects.nonNull(singlecourse_id) ? singlecourseDao.findOne(singlecourse_id) : null;
        if (singlecourse == null) {
            model.addAttribute("feedback", "课程不存在");
            return "admin/hint";
        }
        // The course's grade decides where the redirect goes, so it is read while the row still
        // exists; a course in grade 7 redirects to /input/standard?gradle_id=7.
        Long gradle_id = singlecourse.getGrade().getGradle_id();
        if (Objects.nonNull(singlecourse_id)){
            singlecourseDao.delete(singlecourse_id);
        }
        return "redirect:/admin/singlecourse/input/standard?gradle_id="+gradle_id;
    }
    /**
     * 删除课件
     * @param singlecourse_id 课程编号
     * @return string
     */
    @RequestMapping("/delete/ugc")
    public  String deleteUgc(Long singlecourse_id, Model model){
        // Same ordering as delete: the grade id is captured before the row is removed, and a null
        // or unknown id gets admin/hint.
        Singlecourse singlecourse = Objects.nonNull(singlecourse_id) ? singlecourseDao.findOne(singlecourse_id) : null;
        if (singlecourse == null) {
            model.addAttribute("feedback", "课程不存在");
            return "admin/hint";
        }
        // For a course in grade 7 this redirects to /input/teacher?gradle_id=7, the
        // personal-template list of the same grade.
        Long gradle_id = singlecourse.getGrade().getGradle_id();
        if (Objects.nonNull(singlecourse_id)){
            singlecourseDao.delete(singlecourse_id);
        }
        return "redirect:/admin/singlecourse/input/teacher?gradle_id="+gradle_id;
    }

    /**
     * 课件列表
     * @param gradle_id 年级编号
     * @param model model
     * @return string
     */
    @RequestMapping("/input")
    public String SingleCourseInput(Long gradle_id,Model model){
        // Lists courses distinct by name for the grade and renders them in the same view that
        // /input/standard uses.
        Gradle gradle = gradleDao.findOne(gradle_id);
        List<Singlecourse> singlecourse = singlecourseDao.findDistinctName(gradle_id);
        model.addAttribute("gradle",gradle);
        model.addAttribute("singlecourse",singlecourse);
        return "admin/gradle_singlecourse_list";
    }

    /**
     * 添加课件
     * @param gradle_id 年级编号
     * @param model model
     * @return string
     */
    @RequestMapping("/input/standard")
    public String SingleCourseStandardInput(Long gradle_id , Model model){
        Gradle gradle = gradleDao.findOne(gradle_id);
        // Only courses of the standard template type for this grade are shown; savecourse stamps
        // that type on courses it attaches to a derived grade.
        List<Singlecourse> singlecourse = singlecourseDao.findSinglecourse(gradle_id, Singlecourse.TYPE_COURSE_TEMPLATE_STANDARD);
        model.addAttribute("gradle",gradle);
        model.addAttribute("singlecourse",singlecourse);
        return "admin/gradle_singlecourse_list";
    }

    @RequestMapping("/input/teacher")
    public String SingleCourseUgcInput(Long gradle_id , Model model){
        Gradle gradle = gradleDao.findOne(gradle_id);
        // Shows the personal template type for the grade, in a separate ugc view.
        List<Singlecourse> singlecourse = singlecourseDao.findSinglecourse(gradle_id, Singlecourse.TYPE_COURSE_TEMPLATE_PERSONAL);
        model.addAttribute("gradle",gradle);
        model.addAttribute("singlecourse",singlecourse);
        return "admin/gradle_singlecourse_ugc_list";
    }

    /*修改课程名称 课程潮流音乐*/
    @RequestMapping("/inputeducation")
    public String inputeducation(Long singlecourse_id,Model model){
        Singlecourse singlecourse;
        // A missing id yields an empty Singlecourse, so the same page serves both editing and
        // creating.
        if(Objects.nonNull(singlecourse_id)){
            singlecourse = singlecourseDao.findOne(singlecourse_id);
        }else{
            singlecourse = new Singlecourse();
        }
        model.addAttribute("singlecourse",singlecourse);
        return "admin/course_template_education_list";
    }
    /*课件素材课程单元列表*/
    @RequestMapping("/save")
    public String save(@Valid SinglecourseForm form , BindingResult bindingResult){
       Singlecourse singlecourse ;
        // An id in the form edits that course; without one a new row is inserted.
        if(Objects.nonNull(form.getSinglecourse_id())){
            singlecourse = singlecourseDao.findOne(form.getSinglecourse_id());
        }else{
            singlecourse = new Singlecourse();
        }
       // Only the name and music type are copied, and no type is set here, so the course's type is
       // not changed by this handler.
       singlecourse.setCoursename(form.getCoursename());
       singlecourse.setMusictype(form.getMusictype());
        singlecourseDao.save(singlecourse);
        // Returns the list view name directly instead of redirecting, so that view renders without
        // the gradle and singlecourse attributes the input handlers supply.
        return "admin/gradle_singlecourse_list";
    }
    /*保存课程单元潮流音乐*/
    @RequestMapping("/saveeducation")
    public String saveeducation(@Valid SinglecourseForm form,BindingResult bindingResult){
        Singlecourse singlecourse;
        if(Objects.nonNull(form.getSinglecourse_id())){
            singlecourse = singlecourseDao.findOne(form.getSinglecourse_id());
        }else {
            singlecourse = new Singlecourse();
        }
        singlecourse.setCoursename(form.getCoursename());
        singlecourse.setMusictype(form.getMusictype());
       // The kejian template type is stamped on every save, so an edited course moves into that
       // category whatever type it had.
       singlecourse.setType(Singlecourse.TYPE_KEJIAN_TEMPLATE);
        singlecourseDao.save(singlecourse);
         return "redirect:/admin/kejianTemplate/education";
    }
    /**
     *添加课程单元
     * @param singlecourse_id 课程单元编号
     * @param model 模型数据
     * @return string
     */
    @RequestMapping("/input/course")
    public String inputCourse(Long singlecourse_id , Model model){
        Singlecourse singlecourse;
        if (Objects.nonNull(singlecourse_id)){
            singlecourse= singlecourseDao.findOne(singlecourse_id);
        }else {
            singlecourse = new Singlecourse();
        }
        model.addAttribute("singlecourse",singlecourse);
        return "admin/singlecourse_input";
    }
    /**
     * 课程单元保存
     * @param bindingResult result
     * @param form 课程单元表单
     * @return string
     */
    @RequestMapping("/save/course")
    public String saveCourse(@Valid SinglecourseForm form , BindingResult bindingResult){
        Singlecourse singlecourse;
        if (Objects.nonNull(form.getSinglecourse_id())){
            singlecourse = singlecourseDao.findOne(form.getSinglecourse_id());
        }else {
            singlecourse = new Singlecourse();
        }
        // Stamping the experience type makes the course appear in the /experience list this
        // handler redirects to.
        singlecourse.setType(Singlecourse.TYPE_COURSE_EXPERIENCE);
        singlecourse.setCoursename(form.getCoursename());
        singlecourseDao.save(singlecourse);
        return "redirect:/admin/singlecourse/experience";
    }
    /**
     * 课程简介的删除
     * @param singlecourse_id 课程id
     * @return string
     */
    @RequestMapping("/delete/course")
    public String deleteCourse(Long singlecourse_id){
        // A null id just redirects to the list without deleting anything.
        if (Objects.nonNull(singlecourse_id)) {
            singlecourseDao.delete(singlecourse_id);
        }
        return "redirect:/admin/singlecourse/experience";
    }
    /*添加课程单元*/
    @RequestMapping("/input/ugc")
    public String inputUgc(Long singlecourse_id , Model model){
        Singlecourse singlecourse;
        if(Objects.nonNull(singlecourse_id)){
           singlecourse = singlecourseDao.findOne(singlecourse_id);
        }else{
           singlecourse = new Singlecourse();
        }
        model.addAttribute("singlecourse",singlecourse);
        return "admin/singlecourse_ugc_input";
    }
    /*保存课程单元*/
    @RequestMapping("/save/ugc")
    public String saveUgc(@Valid SinglecourseForm form , BindingResult bindingResult){
        Singlecourse singlecourse;
        if(Objects.nonNull(form.getSinglecourse_id())){
            singlecourse = singlecourseDao.findOne(form.getSinglecourse_id());
        }else {
            singlecourse = new Singlecourse();
        }
        // The personal type matches the filter of /ugc, the list this handler redirects to.
        singlecourse.setType(Singlecourse.TYPE_COURSE_PERSONAL);
        singlecourse.setCoursename(form.getCoursename());
        singlecourseDao.save(singlecourse);
        return "redirect:/admin/singlecourse/ugc";
    }
    /*课程单元*/
    @RequestMapping("/savecourse")
    public String savecourse(SinglecourseForm form){
        Subject currentUser = SecurityUtils.getSubject();
        // Needs a logged-in Shiro session with a username attribute, because toString is called on
        // it directly.
        String username=currentUser.getSession().getAttribute("username").toString();
        // The instrument is loaded once, has its grade list changed in either branch and is saved
        // once at the end.
        Musicinstrument musicinstrument = musicinstrumentDao.findOne(form.getMusicinstrment_id());
        List<Gradle> gradlelist;
        Gradle gradles;
        Singlecourse singlecourse;
        Log log;
        Gradle gradle;
        if(Objects.nonNull(form.getSinglecourse_id())) {
             singlecourse = singlecourseDao.findOne(form.getSinglecourse_id());
             // Looks for an existing derived grade with the source grade's cname, the form's
             // periods and the instrument; source grade 3, periods 2 and instrument 5 reuse a
             // grade matching grade 3's cname, 2 and 5, so repeated saves share one grade.
             gradles = gradleDao.findPeriods(gradleDao.findOne(form.getGradle_id()).getCname(), form.getPeriods(),form.getMusicinstrment_id());
            if(Objects.nonNull(gradles)){
                gradle = gradles;
            }else {
                gradle = new Gradle();
            }
            // The derived grade records its source grade id, and every grade this handler saves
            // gets gradletype 2.
            gradle.setGraleSource(form.getGradle_id());
            gradle.setPeriods(form.getPeriods());
            gradle.setCname(gradleDao.findOne(form.getGradle_id()).getCname());
            gradle.setGradletype(2);
            gradle.setMusicinstrment_id(form.getMusicinstrment_id());
            gradleDao.save(gradle);
            // The course moves to the derived grade with the form's order and the standard
            // template type, so /input/standard for that grade lists it.
            singlecourse.setGrade(gradle);
            singlecourse.setOrders(form.getOrderscount());
            singlecourse.setType(Singlecourse.TYPE_COURSE_TEMPLATE_STANDARD);
            singlecourseDao.save(singlecourse);
            // The grade is fetched again after saving so that a newly created one has its id.
            // findGradleId returns the instrument id linked to a grade, so the grade is added to
            // this instrument's list only when no instrument holds it yet.
            gradles = gradleDao.findPeriods(gradleDao.findOne(form.getGradle_id()).getCname(), form.getPeriods(),form.getMusicinstrment_id());
            gradlelist=musicinstrument.getGradlelist();
            if(!Objects.nonNull(musicinstrumentDao.findGradleId(gradles.getGradle_id()))){
                gradlelist.add(gradles);
            }
            if(Objects.nonNull(musicinstrument.getMusicinstrment_id()))
                musicinstrument.setGradlelist(gradlelist);

            // One audit row is written for each update, stamped with the current time.
            log = new Log();
            log.setOperation("更新课程");
            log.setUsername(username);
            log.setOperationtime(new Date());
            logDao.save(log);
        }else{
             singlecourse = new Singlecourse();
             singlecourse.setCoursename(form.getCoursename());
             singlecourse.setMusictype(form.getMusictype());
            // Same grade reuse as in the edit branch; the only difference is that a new course is
            // always created here, with the form's name and music type.
            gradles = gradleDao.findPeriods(gradleDao.findOne(form.getGradle_id()).getCname(), form.getPeriods(),form.getMusicinstrment_id());

            if(Objects.nonNull(gradles)){
                gradle = gradles;
            }else {
                gradle = new Gradle();
            }
            gradle.setGraleSource(form.getGradle_id());
            gradle.setPeriods(form.getPeriods());
            gradle.setCname(gradleDao.findOne(form.getGradle_id()).getCname());
            gradle.setGradletype(2);
            gradle.setMusicinstrment_id(form.getMusicinstrment_id());
            gradleDao.save(gradle);

            singlecourse.setGrade(gradle);
            singlecourse.setOrders(form.getOrderscount());
            singlecourse.setType(Singlecourse.TYPE_COURSE_TEMPLATE_STANDARD);
            singlecourseDao.save(singlecourse);
            gradles = gradleDao.findPeriods(gradleDao.findOne(form.getGradle_id()).getCname(), form.getPeriods(),form.getMusicinstrment_id());
            gradlelist=musicinstrument.getGradlelist();
            if(!Objects.nonNull(musicinstrumentDao.findGradleId(gradles.getGradle_id()))){
                gradlelist.add(gradles);
            }
            if(Objects.nonNull(musicinstrument.getMusicinstrment_id()))
                musicinstrument.setGradlelist(gradlelist);
            // The create branch writes its own audit row with a different operation text.
            log = new Log();
            log.setOperation("添加课程");
            log.setUsername(username);
            log.setOperationtime(new Date());
            logDao.save(log);
        }
        // This save persists the grade list changed in whichever branch ran.
        musicinstrumentDao.save(musicinstrument);
        // With instrument 5 this returns to /admin/courseTemplate/select?musicinstrment_id=5.
        return "redirect:/admin/courseTemplate/select?musicinstrment_id="+musicinstrument.getMusicinstrment_id();
    }

    @RequestMapping("/deletecourse")
    public String deletecourse(Long singlecourse_id, Model model){
        Subject currentUser = SecurityUtils.getSubject();
        String username=currentUser.getSession().getAttribute("username").toString();
        // The instrument id must be found before deletion because the redirect needs it; a null,
        // unknown or already deleted id gets admin/hint.
        Singlecourse singlecourse = Objects.nonNull(singlecourse_id) ? singlecourseDao.findOne(singlecourse_id) : null;
        if (singlecourse == null) {
            model.addAttribute("feedback", "课程不存在");
            return "admin/hint";
        }
        // The instrument id is resolved through the course's grade before the row is deleted,
        // because the redirect needs it.
        Long music_id=musicinstrumentDao.findGradleId(singlecourse.getGrade().getGradle_id());
        if (Objects.nonNull(singlecourse_id)){
            singlecourseDao.delete(singlecourse_id);
            Log log=new Log();
            log.setOperation("删除课程");
            log.setUsername(username);
            log.setOperationtime(new Date());
            logDao.save(log);
        }
        // A course whose grade is linked to instrument 5 redirects to
        // /admin/courseTemplate/select?musicinstrment_id=5.
        return "redirect:/admin/courseTemplate/select?musicinstrment_id="+music_id;
    }

}
