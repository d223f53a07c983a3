/*
 * Serves the admin pages that manage course templates per instrument and the dated lessons built
 * from them. Saving a template attaches grades to an instrument and creates one template single
 * course per grade, marked standard or personal. The two list pages then keep only instruments
 * whose grades hold courses of the matching type. Scheduling a lesson copies a chosen template
 * into a personal single course for a teacher, grade and classroom. That course is filed under the
 * day course for its start date, which is created if no day matches. The day views find that day
 * course again by comparing date strings, fill in course and school names, and filter the courses
 * by teacher.
 */
package pelmetix.web.admin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import pelmetix.apimodel.ApiSingleS;
import pelmetix.apimodel.ApiSingleTemplateS;
import pelmetix.dao.ClassroomDao;
import pelmetix.dao.DayCourseDao;
import pelmetix.dao.GradleDao;
import pelmetix.dao.MusicinstrumentDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.dao.TeacherDao;
import pelmetix.form.CourseTemplateForm;
import pelmetix.form.SinglecourseForm;
import pelmetix.model.Classroom;
import pelmetix.model.Daycourse;
import pelmetix.model.Gradle;
import pelmetix.model.Musicinstrument;
import pelmetix.model.School;
import pelmetix.model.Singlecourse;
import pelmetix.model.Teacher;
import pelmetix.utils.TimeFormatUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/admin/courseTemplate")
public class CourseTemplateAction {


    /**
     * Both DayCourseDao fields hold the same type. This one is used for findAll lookups, and
     * dayCourseDao is used when a new day course is saved.
     */
    @Autowired
    private DayCourseDao dao;

    @Autowired
    private DayCourseDao dayCourseDao;

    @Autowired
    private SinglecourseDao singlecourseDao;

    @Autowired
    private MusicinstrumentDao musicinstrumentDao;

    @Autowired
    private GradleDao gradleDao;

    @Autowired
    private TeacherDao teacherDao;

    @Autowired
    private ClassroomDao classroomDao;





    /**
     * Removes, in place, each instrument where none of its grades has a single course of the given
     * type, so the list passed in must be mutable. For example, with type 2, an instrument whose
     * grades hold courses of types 1 and 3 only is dropped. An instrument with one type-2 course
     * in any grade is kept.
     */
    private void instrumentFilterByType(List<Musicinstrument> musicinstruments, int type) {
        musicinstruments.removeIf(musicinstrument -> {
            List<Singlecourse> singlecourseList = new ArrayList<>();
            musicinstrument.getGradlelist().forEach(gradle ->
                    singlecourseList.addAll(gradle.getSinglecourses().stream().filter(singlecourse ->
                            singlecourse.getType() == type
                    ).collect(Collectors.toList())));
            // An instrument with no grades also ends up with an empty collected list, so it is
            // removed as well.
            return CollectionUtils.isEmpty(singlecourseList);
        });
    }

    @RequestMapping(value = "/standard")
    public String standard(Model model) {
        // 搜索乐器的课程在课程模板中是否存在, 不存在过滤掉
        List<Musicinstrument> musicinstruments = musicinstrumentDao.findAll();
        // Type 2 is the value this list page filters on. The ugc page uses 1.
        instrumentFilterByType(musicinstruments, 2);
        model.addAttribute("musicinstruments", musicinstruments);
        return "admin/course_template_standard_list";
    }

    @RequestMapping(value = "/ugc")
    public String ugc(Model model) {
        // 搜索乐器的课程在课程模板中是否存在, 不存在过滤掉
        List<Musicinstrument> musicinstruments = musicinstrumentDao.findAll();
        instrumentFilterByType(musicinstruments, 1);
        model.addAttribute("musicinstruments", musicinstruments);
        return "admin/course_template_ugc_list";
    }


    @RequestMapping(value = "/input")
    public String input(Model model) {
        // Both lists fill the instrument and grade pickers of the template form. The
        // "/input/course" handler below returns the same view with the same data.
        model.addAttribute("instruments", musicinstrumentDao.findAll());
        model.addAttribute("gradles", gradleDao.findgradletypeAll());

        return "admin/course_template_input";
    }

    @RequestMapping(value = "/input/ugc")
    public String inputUgc(Model model) {
        model.addAttribute("instruments", musicinstrumentDao.findAll());
        model.addAttribute("gradles", gradleDao.findgradletypeAll());
        return "admin/course_template_ugc_input";
    }

    @RequestMapping(value = "/input/course")
    public String inputcourse(Model model) {
        model.addAttribute("instruments", musicinstrumentDao.findAll());
        model.addAttribute("gradles", gradleDao.findgradletypeAll());
        return "admin/course_template_input";
    }

    @RequestMapping(value = "/inputeducation")
    public String inputeducation(Long singlecourse_id, Model model) {
        Singlecourse singlecourse;
        // With no id, a blank unsaved course is shown, so the same form serves both create and
        // edit.
        if (Objects.nonNull(singlecourse_id)) {
            singlecourse = singlecourseDao.findOne(singlecourse_id);
        } else {
            singlecourse = new Singlecourse();
        }
        model.addAttribute("singlecourse", singlecourse);
        return "admin/course_template_education_input";
    }


    @RequestMapping(value = "/save")
    public String save(CourseTemplateForm form, Model model) {
        // form.getGradle_ids() must not be null, because forEach is called on it directly.
        Musicinstrument musicinstrument = musicinstrumentDao.findOne(form.getMusicinstrment_id());
        List<Gradle> gradleList = new ArrayList<>();
        // Each selected grade gets its own new template course. A repeated id creates two courses
        // and puts that grade in the list twice.
        form.getGradle_ids().forEach(gradle_id -> {
            Gradle gradle = gradleDao.findgradletypeOne(gradle_id);
            Singlecourse singlecourse = new Singlecourse();
            singlecourse.setType(Singlecourse.TYPE_COURSE_TEMPLATE_STANDARD);
            singlecourse.setGrade(gradle);
            singlecourseDao.save(singlecourse);
            gradleList.add(gradle);
        });
        // The instrument's grade list is replaced, not appended to. An empty selection leaves the
        // instrument with no grades, and it then drops out of the list page.
        musicinstrument.setGradlelist(gradleList);
        musicinstrumentDao.save(musicinstrument);
        return "redirect:/admin/courseTemplate/standard";
    }


    @RequestMapping(value = "/save/ugc")
    public String saveUgc(CourseTemplateForm form, Model model) {
        Musicinstrument musicinstrument = musicinstrumentDao.findOne(form.getMusicinstrment_id());
        List<Gradle> gradleList = new ArrayList<>();
        form.getGradle_ids().forEach(gradle_id -> {
            Gradle gradle = gradleDao.findgradletypeOne(gradle_id);
            Singlecourse singlecourse = new Singlecourse();
            // The only difference from save() is this type constant and the redirect target.
            singlecourse.setType(Singlecourse.TYPE_COURSE_TEMPLATE_PERSONAL);
            singlecourse.setGrade(gradle);
            singlecourseDao.save(singlecourse);
            gradleList.add(gradle);
        });
        musicinstrument.setGradlelist(gradleList);
        musicinstrumentDao.save(musicinstrument);
        return "redirect:/admin/courseTemplate/ugc";
    }


    @RequestMapping(value = "/standard/kj/input")
    public String addKejian(Long grade_id, Model model) {
        Singlecourse singlecourse = new Singlecourse();
        // Builds an unsaved course that only carries the grade and type, so the courseware input
        // view can prefill them.
        singlecourse.setGrade(gradleDao.findgradletypeOne(grade_id));
        singlecourse.setType(Singlecourse.TYPE_COURSE_TEMPLATE_PERSONAL);
        model.addAttribute("singlecourse", singlecourse);
        return "admin/course_template_standard_kj_input";
    }


    @RequestMapping("/delete")
    public String delete(CourseTemplateForm form, Model model) {
        Musicinstrument musicinstrument = musicinstrumentDao.findOne(form.getMusicinstrment_id());
        // Clears the instrument's grade list, so the standard list filter then drops this
        // instrument.
        musicinstrument.setGradlelist(null);
        musicinstrumentDao.save(musicinstrument);
        return "redirect:/admin/courseTemplate/standard";
    }

    @RequestMapping("/givelessons")
    public String givelessons(Model model) {
        List<Teacher> teacher = teacherDao.findAll();
        model.addAttribute("teacher", teacher);
        return "admin/course_givelessons_list";
    }

    @RequestMapping("/givelessons/input")
    public String givelessonsInput(Long teacher_id, Model model) {
        model.addAttribute("teacher_id", teacher_id);
        model.addAttribute("gradle", gradleDao.findAll());
        model.addAttribute("classroom", classroomDao.findAll());
        model.addAttribute("singlecourse", singlecourseDao.findByType(Singlecourse.TYPE_KEJIAN_TEMPLATE));
        // The start, end and remind defaults come from a fresh Singlecourse, so the form shows
        // whatever values the entity's constructor or field initialisers set.
        model.addAttribute("starttime", new Singlecourse().getStarttime());
        model.addAttribute("endtime", new Singlecourse().getEndtime());
        model.addAttribute("remind", new Singlecourse().getRemind());
        return "admin/course_givelessons_input";
    }


    @RequestMapping(value = "/givelessons/save")
    public String addCourse(SinglecourseForm form) {

        // The new lesson is built from the form's ids. The template it copies is looked up by
        // singlecourse_id and must exist, because its type is read at once.
        Singlecourse singlecourse = new Singlecourse();
        Gradle gradle = gradleDao.findOne(form.getGradle_id());
        School school = gradle.getSchool();
        Teacher teacher = teacherDao.findOne(form.getTeacher_id());
        singlecourse.setTeacher(teacher);
        Classroom classroom = classroomDao.findOne(form.getClassroom_id());
        Singlecourse mysinglecourse = singlecourseDao.findOne(form.getSinglecourse_id());
        // A lesson copied from a personal template gets tag 1. Any other template type gives tag
        // 0.
        if (mysinglecourse.getType() == Singlecourse.TYPE_COURSE_TEMPLATE_PERSONAL) {
            singlecourse.setTag(1);
        } else {
            singlecourse.setTag(0);
        }
        // Start, end and week times are parsed with the same parseDateSS format, so all three form
        // fields must use it.
        Date startdate = TimeFormatUtil.parseDateSS(form.getStarttime());
        Date endDate = TimeFormatUtil.parseDateSS(form.getEndtime());
        Date weektime = TimeFormatUtil.parseDateSS(form.getWeektime());
        List<Daycourse> all = dao.findAll();
        Daycourse daycourse = null;
        // Linear scan over every day course. A day matches when its date's toString() equals the
        // part of starttime before the first space. The first match wins.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getDate().toString().equals(form.getStarttime().split(" ")[0])) {
                daycourse = all.get(i);
                break;
            }
        }
        // With no matching day, a new day course dated at the parsed start time is created.
        if (daycourse == null) {
            daycourse = new Daycourse();
            daycourse.setDate(startdate);

            singlecourse.setSingid(form.getSinglecourse_id());
            singlecourse.setStarttime(startdate);
            singlecourse.setWeektime(weektime);
            singlecourse.setCourseDuration(form.getCourseDuration());
            singlecourse.setWeek(form.getWeek());
            singlecourse.setSchool(school);
            singlecourse.setSchoolname(school.getSchoolname());
            singlecourse.setType(Singlecourse.TYPE_COURSE_PERSONAL);
            singlecourse.setEndtime(endDate);
            singlecourse.setRemind(form.getRemind());
            singlecourse.setGrade(gradle);
            singlecourse.setGradename(gradle.getCname());
            singlecourse.setClassroom(classroom);
            singlecourse.setDaycourse(daycourse);
            // The day course is saved before the lesson, so the lesson's daycourse reference
            // points at a stored row.
            dayCourseDao.save(daycourse);
            singlecourseDao.save(singlecourse);
            return "redirect:/admin/courseTemplate/givelessons";
        }

        List<Singlecourse> list = daycourse.getSinglecourses();
        singlecourse.setStarttime(startdate);
        singlecourse.setWeektime(weektime);
        singlecourse.setCourseDuration(form.getCourseDuration());
        singlecourse.setWeek(form.getWeek());
        singlecourse.setSchoolname(school.getSchoolname());
        singlecourse.setSchool(school);
        singlecourse.setEndtime(endDate);

        // singid keeps the id of the template the lesson was copied from. getDateCourse() uses it
        // to look up the course name.
        singlecourse.setSingid(form.getSinglecourse_id());
        singlecourse.setType(Singlecourse.TYPE_COURSE_PERSONAL);
        singlecourse.setRemind(form.getRemind());
        singlecourse.setGrade(gradle);
        singlecourse.setGradename(gradle.getCname());
        singlecourse.setClassroom(classroom);
        singlecourse.setDaycourse(daycourse);
        singlecourseDao.save(singlecourse);
        return "redirect:/admin/courseTemplate/givelessons";
    }

    @RequestMapping(value = "/getCourse")
    public String getCourse(Long teacher_id, Model model) {

        model.addAttribute("teacher_id", teacher_id);
        model.addAttribute("starttime", new Singlecourse().getStarttime());
        return "admin/course_date_course_list";
    }

    @RequestMapping(value = "/getDateCourse")
    public String getDateCourse(SinglecourseForm form, Model model) {
        List<Singlecourse> res = null;
        List<Daycourse> all = dao.findAll();
        Daycourse daycourse = null;
        for (int i = 0; i < all.size(); i++) {
            // Unlike addCourse(), the whole starttime string is compared here, so the request must
            // send only the date part in the day's toString() form.
            if (all.get(i).getDate().toString().equals(form.getStarttime())) {
                daycourse = all.get(i);
                break;
            }
        }
        // An unknown date renders the list view with an empty list instead of failing.
        if (daycourse == null) {
            res = new ArrayList<>();
            model.addAttribute("singlecourse", res);
            return "admin/course_getdate_course_list";
        }
        List<Singlecourse> courses = singlecourseDao.findday(daycourse.getDaycourse_id());
        // Sorting uses Singlecourse's own natural ordering, so the order depends on its compareTo.
        Collections.sort(courses);
        res = new ArrayList<>();
        for (int i = 0; i < courses.size(); i++) {
            Singlecourse singlecourse = courses.get(i);
            Long singId = singlecourse.getSingid();
            // Each lesson's name is taken from the template its singid points to, so that template
            // must still exist.
            singlecourse.setCoursename(singlecourseDao.findOne(singId).getCoursename());
            if (Objects.nonNull(singlecourse.getGrade())) {
                School school = singlecourse.getGrade().getSchool();
                if (Objects.nonNull(school)) {
                    singlecourse.setSchoolname(school.getSchoolname());
                }
            }
            // The teacher filter runs after names are filled in. Every lesson of the day is loaded
            // and only those of the requested teacher are kept. A lesson with no teacher would
            // fail here.
            if (singlecourse.getTeacher().getTeacher_id().longValue() == form.getTeacher_id()) {
                res.add(singlecourse);
            }

        }
        model.addAttribute("singlecourse", res);
        return "admin/course_getdate_course_list";
    }

    @RequestMapping(value = "/deleteDateCourse")
    public String deleteDateCourse(Long singlecourse_id, Model model) {
        Long teacher_id = null;
        // The teacher id is read before the delete so the redirect can return to that teacher's
        // day view. With no id nothing is deleted and the redirect carries "null".
        if (Objects.nonNull(singlecourse_id)) {
            Singlecourse singlecourse = singlecourseDao.findOne(singlecourse_id);
            teacher_id = singlecourse.getTeacher().getTeacher_id();
            singlecourseDao.delete(singlecourse_id);
        }
        return "redirect:/admin/courseTemplate/getCourse?teacher_id=" + teacher_id;
    }

    @RequestMapping(value = "/inputDateCourse")
    public String inputDateCourse(Long singlecourse_id, Model model) {
        // Reuses the givelessons input view, prefilled with this lesson's times. The
        // "singlecourse" attribute holds the kejian template list, not this lesson. No teacher_id
        // is put in the model here.
        Singlecourse singlecourse = singlecourseDao.findOne(singlecourse_id);
        model.addAttribute("gradle", gradleDao.findAll());
        model.addAttribute("classroom", classroomDao.findAll());
        model.addAttribute("singlecourse", singlecourseDao.findByType(Singlecourse.TYPE_KEJIAN_TEMPLATE));
        model.addAttribute("starttime", singlecourse.getStarttime());
        model.addAttribute("endtime", singlecourse.getEndtime());
        model.addAttribute("remind", singlecourse.getRemind());
        return "admin/course_givelessons_input";
    }


    @RequestMapping("/select")
    public String schedule(Model model, @RequestParam("musicinstrment_id") Long musicinstrment_id) {
        List<ApiSingleTemplateS> apiSingleTemplateList = new ArrayList<>();
        Musicinstrument musicinstrument = musicinstrumentDao.findOne(musicinstrment_id);
        model.addAttribute("musicinstrment_id", musicinstrment_id);
        List<Gradle> gradlelist = musicinstrument.getGradlelist();
        for (int i = 0; i < gradlelist.size(); i++) {
            Long gradeid = gradlelist.get(i).getGradle_id();
            List<Singlecourse> singlecourseLists = singlecourseDao.findmySingleandgradle(gradeid);
            // A grade is listed only when it has an id and findmySingleandgradle returns at least
            // one course for it. Otherwise it is skipped and adds nothing to the result.
            if (gradeid != null && singlecourseLists.size() > 0) {
                ApiSingleTemplateS apiSingleTemplate = new ApiSingleTemplateS();
                Gradle gradle = gradleDao.findOne(gradeid);
                apiSingleTemplate.setGraleSource(gradle.getGraleSource());
                apiSingleTemplate.setGradle_id(gradle.getGradle_id());
                apiSingleTemplate.setGradename(gradle.getCname());
                apiSingleTemplate.setMusicName(musicinstrument.getName());
                apiSingleTemplate.setImgurl(musicinstrument.getImgurl());
                apiSingleTemplate.setPeriods(gradle.getPeriods());
                apiSingleTemplate.setMusicinstrment_id(musicinstrment_id);

                // The course rows shown for each grade come from a separate query: distinct
                // standard-template courses of that grade. These can differ from the list checked
                // above.
                List<Singlecourse> singlecourseList = singlecourseDao.getSinglefromgradeDistinct(Singlecourse.TYPE_COURSE_TEMPLATE_STANDARD, gradle.getGradle_id());
                GetTempletByListsingle(apiSingleTemplate, singlecourseList);
                apiSingleTemplateList.add(apiSingleTemplate);

            }
        }
        // The argument 2 is passed to findgroupBy as is, and the result fills the page's grade
        // list.
        List<Gradle> gradles = gradleDao.findgroupBy(2);
        model.addAttribute("musicinstrument", musicinstrument);
        model.addAttribute("gradles", gradles);
        model.addAttribute("apiSingleTemplateList", apiSingleTemplateList);
        return "admin/course/course_list";
    }


    /**
     * Appends one ApiSingleS per course to the template's existing list, which must already be
     * non-null. Input order is kept.
     */
    private void GetTempletByListsingle(ApiSingleTemplateS apiSingleTemplate, List<Singlecourse> singlecourseList) {
        for (int j = 0; j < singlecourseList.size(); j++) {
            ApiSingleS apiSingle = new ApiSingleS();
            Singlecourse singlecourse = singlecourseList.get(j);
            apiSingle.setOrder(singlecourse.getOrders());
            apiSingle.setCoursename(singlecourse.getCoursename());
            apiSingle.setSingleid(singlecourse.getSinglecourse_id());
            apiSingle.setUpdateTime(singlecourse.getUpdateTime());
            // The courseware count is the total size of the three attached collections. For
            // example, 2 audio items, 1 course sample and 0 public courses give 3. Each collection
            // must be non-null.
            apiSingle.setCoursewareCount(singlecourse.getAudiobases().size()
                    + singlecourse.getCoursesimples().size() + singlecourse.getPulicourses().size());
            apiSingleTemplate.getApiSingleList().add(apiSingle);
        }
    }


}
