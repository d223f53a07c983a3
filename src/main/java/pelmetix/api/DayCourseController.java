/*
 * Serves the REST endpoints under /api/daycourse for a teacher's timetable and lesson content:
 * finding a day's courses, scheduling and deleting courses, building personal lesson templates by
 * copying existing learning items, searching items, checking time clashes and attaching remarks. A
 * day is a Daycourse row, found by comparing the string form of its date, and scheduled
 * Singlecourse rows point to one day. Each Singlecourse carries three kinds of item lists
 * (Coursesimple, Audiobase, Pulicourse). Read endpoints repackage those lists into API models:
 * getApiAllPoint merges them into one sorted list, and getApiAllPointBycategory groups them by
 * category. The controller keeps no state beyond its injected DAOs, isConflict and listCourseBase
 * call findByDate and getAllpoint directly, and every endpoint answers with a Msg wrapper.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import pelmetix.apimodel.ApiAllPoint;
import pelmetix.apimodel.ApiCourseBase;
import pelmetix.apimodel.ApiCourseTemplete;
import pelmetix.apimodel.ApiSingle;
import pelmetix.apimodel.ApiSingleTemplate;
import pelmetix.apimodel.ApiTemplatepoint;
import pelmetix.apimodel.ApiTemplatepointList;
import pelmetix.apimodel.CoursePoint;
import pelmetix.apimodel.MusicTempleteList;
import pelmetix.dao.AudioBaseDao;
import pelmetix.dao.ClassroomDao;
import pelmetix.dao.CoursecategoryDao;
import pelmetix.dao.CoursesimpleDao;
import pelmetix.dao.DayCourseDao;
import pelmetix.dao.GradleDao;
import pelmetix.dao.MusicinstrumentDao;
import pelmetix.dao.PulicourseDao;
import pelmetix.dao.RemarkDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.dao.TeacherDao;
import pelmetix.model.Audiobase;
import pelmetix.model.Classroom;
import pelmetix.model.Coursesimple;
import pelmetix.model.Daycourse;
import pelmetix.model.Gradle;
import pelmetix.model.Itempage;
import pelmetix.model.Musicinstrument;
import pelmetix.model.Pulicourse;
import pelmetix.model.Remark;
import pelmetix.model.School;
import pelmetix.model.Singlecourse;
import pelmetix.model.Teacher;
import pelmetix.utils.Msg;
import pelmetix.utils.TimeFormatUtil;

import org.apache.http.util.TextUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/daycourse")
public class DayCourseController {

    @Autowired
    DayCourseDao dao;
    @Autowired
    SinglecourseDao singledao;
    @Autowired
    GradleDao gradleDao;
    /**
     * Same DAO type as dao; in this class it is used only to save the new day in addCourse, while
     * dao serves the reads.
     */
    @Autowired
    DayCourseDao dayCourseDao;
    @Autowired
    CoursesimpleDao coursesimpleDao;
    @Autowired
    AudioBaseDao audioBaseDao;
    @Autowired
    PulicourseDao pulicourseDao;
    @Autowired
    TeacherDao teacherDao;
    @Autowired
    CoursecategoryDao coursecategoryDao;
    @Autowired
    ClassroomDao classroomDao;
    @Autowired
    MusicinstrumentDao musicinstrumentDao;
    @Autowired
    RemarkDao remarkDao;


    /**
     * Returns every Daycourse row with no filtering or paging.
     */
    @ApiOperation(value = "查询所有课", notes = "查询所有课")
    @RequestMapping(value = "/", method = RequestMethod.GET)
    public Msg<List<Daycourse>> list() {
        List<Daycourse> all = dao.findAll();
        return Msg.newMsg(all);
    }

    /**
     * Finds the day by scanning all Daycourse rows and comparing each date's toString() with the
     * date parameter exactly, so the caller must send the same text the stored date prints as; the
     * first match wins. With no match it answers failure with a null list, which isConflict treats
     * as a free day.
     */
    @ApiOperation(value = "查询一天所有课程", notes = "查询一天所有课程")
    @RequestMapping(value = "/findbydate", method = RequestMethod.GET)
    public Msg<List<Singlecourse>> findByDate(@RequestParam String date, @RequestParam long teacherid) {
        List<Singlecourse> res = null;
        List<Daycourse> all = dao.findAll();
        Daycourse daycourse = null;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getDate().toString().equals(date)) {
                daycourse = all.get(i);
                break;
            }
        }
        if (daycourse == null) {
            return new Msg<>(false, "当天没有课程", null);
        } else {
            // Loads every course of that day and sorts them by Singlecourse's natural ordering,
            // then keeps only those whose teacher id equals teacherid; sorting happens before
            // filtering, so the result keeps that order.
            List<Singlecourse> courses = singledao.findday(daycourse.getDaycourse_id());
            Collections.sort(courses);
            res = new ArrayList<>();
            for (int i = 0; i < courses.size(); i++) {
                Singlecourse singlecourse = courses.get(i);
                // The school name is copied onto each course from its grade's school before the
                // teacher filter; a course with no grade, or whose grade has no school, keeps
                // whatever schoolname it already had.
                if (singlecourse.getGrade() != null) {
                    School school = singlecourse.getGrade().getSchool();
                    if (school != null) {
                        singlecourse.setSchoolname(school.getSchoolname());
                    }
                }
                // getTeacher() is dereferenced without a null check, so every course on the day
                // must have a teacher.
                if (singlecourse.getTeacher().getTeacher_id() == teacherid) {
                    res.add(singlecourse);
                }
            }
            return Msg.newMsg(res);
        }
    }

    /**
     * Returns the course's three item lists side by side in a CoursePoint, unsorted and unmerged,
     * unlike findpoint. courseid is parsed with Long.parseLong, so a non-numeric value throws
     * NumberFormatException before the lookup.
     */
    @ApiOperation(value = "查询一节课所有知识点", notes = "查询一节课所有知识点")
    @RequestMapping(value = "/findcoursepoint", method = RequestMethod.GET)
    public Msg<List<Coursesimple>> findcoursepoint(@RequestParam String courseid) {
        Singlecourse singlecourse = singledao.findOne(Long.parseLong(courseid));
        if (singlecourse == null) {
            return new Msg<>(false, "该节课不存在", null);
        } else {
            CoursePoint coursePoint = new CoursePoint();
            coursePoint.setAudiobases(singlecourse.getAudiobases());
            coursePoint.setCoursesimples(singlecourse.getCoursesimples());
            coursePoint.setPulicourses(singlecourse.getPulicourses());
            return Msg.newMsg(coursePoint);
        }
    }

    /**
     * Same lookup as findcoursepoint, but the response is the single merged, sorted list built by
     * getApiAllPoint, tagged with the course id.
     */
    @ApiOperation(value = "查询一节课所有知识点ios", notes = "查询一节课所有知识点ios")
    @RequestMapping(value = "/findpoint", method = RequestMethod.GET)
    public Msg<ApiAllPoint> findpoint(@RequestParam String courseid) {
        Singlecourse singlecourse = singledao.findOne(Long.parseLong(courseid));
        if (singlecourse == null) {
            return Msg.fail("该节课不存在");
        } else {
            ApiAllPoint apiAllPoint = getApiAllPoint(singlecourse);
            return Msg.newMsg(apiAllPoint);
        }
    }

    /**
     * Flattens a course's Coursesimple, Audiobase and Pulicourse lists into the ApiAllPoint's own
     * ApiCourseBase list, so that list must already exist and be mutable when the ApiAllPoint is
     * constructed. Each wrapper keeps the item, its orders value and a type. Null or empty source
     * lists are skipped.
     */
    private ApiAllPoint getApiAllPoint(Singlecourse singlecourse) {
        ApiAllPoint apiAllPoint = new ApiAllPoint();
        apiAllPoint.setSingleid(singlecourse.getSinglecourse_id());
        List<ApiCourseBase> apiCourseBaseList = apiAllPoint.getApiCourseBaseList();
        List<Coursesimple> coursesimpleList = singlecourse.getCoursesimples();
        List<Audiobase> audiobaseList = singlecourse.getAudiobases();
        List<Pulicourse> pulicourseList = singlecourse.getPulicourses();
        if (null != coursesimpleList && coursesimpleList.size() > 0) {
            for (int i = 0; i < coursesimpleList.size(); i++) {
                ApiCourseBase apiCourseBase = new ApiCourseBase();
                // Coursesimple wrappers get type 0 in this method, while audio and pulicourse
                // wrappers take the type stored on their entity.
                apiCourseBase.setType(0);
                apiCourseBase.setOrder(coursesimpleList.get(i).getOrders());
                apiCourseBase.setCoursesimple(coursesimpleList.get(i));
                apiCourseBaseList.add(apiCourseBase);
            }
        }
        if (null != audiobaseList && audiobaseList.size() > 0) {
            for (int i = 0; i < audiobaseList.size(); i++) {
                Audiobase audiobase = audiobaseList.get(i);
                ApiCourseBase apiCourseBase = new ApiCourseBase();
                apiCourseBase.setType(audiobase.getType());
                apiCourseBase.setOrder(audiobase.getOrders());
                apiCourseBase.setAudiobase(audiobase);
                apiCourseBaseList.add(apiCourseBase);
            }
        }
        if (null != pulicourseList && pulicourseList.size() > 0) {
            for (int i = 0; i < pulicourseList.size(); i++) {
                Pulicourse pulicourse = pulicourseList.get(i);
                ApiCourseBase apiCourseBase = new ApiCourseBase();
                apiCourseBase.setType(pulicourse.getType());
                apiCourseBase.setOrder(pulicourse.getOrders());
                apiCourseBase.setPulicourse(pulicourse);
                apiCourseBaseList.add(apiCourseBase);
            }
        }
        // Ordering comes from ApiCourseBase's compareTo; Collections.sort is stable, so wrappers
        // that compare equal keep their insertion order: Coursesimple first, then Audiobase, then
        // Pulicourse.
        Collections.sort(apiCourseBaseList);
        return apiAllPoint;
    }

    /**
     * Groups courses of type TYPE_KEJIAN_TEMPLATE by music type: one query lists the music types,
     * then one more query per type fetches its courses, so the query count grows with the number
     * of types. The music type string is stored in the gradlename field of each ApiCourseTemplete.
     */
    @ApiOperation(value = "获取教育部课程模版列表", notes = "")
    @RequestMapping(value = "/myCourseTemplete", method = RequestMethod.GET)
    public Msg<List<Singlecourse>> getAllMyTemplete() {
        List<String> allMusictype = singledao.getAllMusictype(Singlecourse.TYPE_KEJIAN_TEMPLATE);
        List<ApiCourseTemplete> apiCourseTempleteList = new ArrayList<>();
        // A null or empty type list yields an empty, successful response rather than a failure.
        if (allMusictype != null && allMusictype.size() > 0) {
            for (int i = 0; i < allMusictype.size(); i++) {
                String musictype = allMusictype.get(i);
                List<Singlecourse> singlecourses = singledao.findBaseTypeSingle(Singlecourse.TYPE_KEJIAN_TEMPLATE, musictype);
                ApiCourseTemplete apicoursetemplete = new ApiCourseTemplete();
                apicoursetemplete.setGradlename(musictype);
                apicoursetemplete.setSinglecourseList(singlecourses);
                apiCourseTempleteList.add(apicoursetemplete);
            }
        }
        return Msg.newMsg(apiCourseTempleteList);
    }

    /**
     * Lists the teacher's own TYPE_COURSE_TEMPLATE_PERSONAL courses as full Singlecourse entities,
     * ungrouped; listmytempletecategory returns the same kind of data grouped by grade in a
     * lighter form.
     */
    @ApiOperation(value = "获取我的课程模版", notes = "")
    @RequestMapping(value = "/myTemplete", method = RequestMethod.GET)
    public Msg<List<Singlecourse>> getMyTemplete(@RequestParam long teacherid) {
        List<Singlecourse> singlecourseList = singledao.findmyTypeSingle(teacherid, Singlecourse.TYPE_COURSE_TEMPLATE_PERSONAL);
        return Msg.newMsg(singlecourseList);
    }

    /**
     * Schedules a course by creating a new TYPE_COURSE_PERSONAL Singlecourse that refers back to
     * its source course only through singid; the source's item lists are not copied. Grade,
     * teacher, classroom and source course are looked up by id, and the grade and source course
     * are dereferenced directly, so those ids must exist. starttime and endtime are parsed by
     * TimeFormatUtil.parseDate in the format the notes give.
     */
    @ApiOperation(value = "添加课程", notes = "time格式2016-12-05 10:00")
    @RequestMapping(value = "/addCourse", method = RequestMethod.POST)
    public Msg<Boolean> addCourse(@RequestParam long gradleid, @RequestParam long teacherid, @RequestParam long classroomid, @RequestParam long singlecourseid,
                           @RequestParam String starttime, @RequestParam String endtime, @RequestParam(required = false) Integer remind) {
        Singlecourse singlecourse = new Singlecourse();
        Gradle gradle = gradleDao.findOne(gradleid);
        School school = gradle.getSchool();
        Teacher teacher = teacherDao.findOne(teacherid);
        singlecourse.setTeacher(teacher);
        Classroom classroom = classroomDao.findOne(classroomid);
        Singlecourse mysinglecourse = singledao.findOne(singlecourseid);
        // tag records where the course came from: 1 when the source is a personal template, 0 for
        // any other source type.
        if (mysinglecourse.getType() == Singlecourse.TYPE_COURSE_TEMPLATE_PERSONAL) {
            singlecourse.setTag(1);
        } else {
            singlecourse.setTag(0);
        }
        Date startdate = TimeFormatUtil.parseDate(starttime);
        Date endDate = TimeFormatUtil.parseDate(endtime);
        // The day is matched by the date part of starttime: text of the form yyyy-MM-dd HH:mm is
        // cut at the space by split(" ")[0], and the yyyy-MM-dd part is compared with each stored
        // date's toString(). endtime plays no part in choosing the day.
        List<Daycourse> all = dao.findAll();
        Daycourse daycourse = null;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getDate().toString().equals(starttime.split(" ")[0])) {
                daycourse = all.get(i);
                break;
            }
        }
        // No day exists yet, so a Daycourse is created from the full start timestamp and the
        // course is linked to it.
        if (daycourse == null) {
            daycourse = new Daycourse();
            daycourse.setDate(startdate);
            singlecourse.setSingid(singlecourseid);
            singlecourse.setStarttime(startdate);
            singlecourse.setSchool(school);
            singlecourse.setSchoolname(school.getSchoolname());
            singlecourse.setType(Singlecourse.TYPE_COURSE_PERSONAL);
            singlecourse.setEndtime(endDate);
            // remind is optional; when it is absent the entity keeps its own default.
            if (remind != null) {
                singlecourse.setRemind(remind);
            }
            singlecourse.setGrade(gradle);
            singlecourse.setGradename(gradle.getCname());
            singlecourse.setClassroom(classroom);
            singlecourse.setDaycourse(daycourse);
            // Order matters: the day is saved first so it is persisted before singledao.save
            // writes the course that refers to it.
            dayCourseDao.save(daycourse);
            singledao.save(singlecourse);
        } else {
            daycourse.getSinglecourses();
            singlecourse.setStarttime(startdate);
            singlecourse.setSchoolname(school.getSchoolname());
            singlecourse.setSchool(school);
            singlecourse.setEndtime(endDate);
            if (remind != null) {
                singlecourse.setRemind(remind);
            }
            singlecourse.setSingid(singlecourseid);
            singlecourse.setType(Singlecourse.TYPE_COURSE_PERSONAL);
            singlecourse.setGrade(gradle);
            singlecourse.setGradename(gradle.getCname());
            singlecourse.setClassroom(classroom);
            singlecourse.setDaycourse(daycourse);
            singledao.save(singlecourse);
        }
        // Success is reported once the saves return; lookup or save failures surface as exceptions
        // instead.
        return Msg.newMsg(true);
    }

    /**
     * Deletes the Singlecourse with that id through singledao.delete and reports true.
     */
    @ApiOperation(value = "删除课程", notes = "传入需要删除的课程id")
    @RequestMapping(value = "/deleteCourse", method = RequestMethod.POST)
    public Msg<Boolean> deletCourse(@RequestParam long singlecourseid) {
        if (Objects.nonNull(singlecourseid)) {
            singledao.delete(singlecourseid);
        }
        return Msg.newMsg(true);
    }

    /**
     * Creates a personal template course for a teacher and fills it with copies of existing items
     * named in three optional id strings. It first makes sure an instrument named musictype exists
     * and is linked to the grade. Each id string is a ';'-separated list of id_category_order
     * triples; for every triple the referenced item is loaded, copied into a new row owned by the
     * template, and given the category and order from the triple.
     */
    @ApiOperation(value = "添加我的课程模版", notes = "musictype乐器类型，gradeid班级id,orderse第几节课,name课程名字,ids格式id_categrey_order以;分隔,例:1_备课_1")
    @RequestMapping(value = "/addCourseTemplete", method = RequestMethod.POST)
    public Msg<Boolean> addCourseTemplete(@RequestParam long teacherid, @RequestParam String musictype, @RequestParam long gradeid, @RequestParam int orderse,
                                   @RequestParam String name, @RequestParam(required = false) String tempcourseid, @RequestParam(required = false) String audiocourseid,
                                   @RequestParam(required = false) String puliid) {
        Gradle gradle = gradleDao.findOne(gradeid);
        Musicinstrument musicinstrument = musicinstrumentDao.findByName(musictype);
        // New instrument: it starts with only this grade in its grade list, and the grade's own
        // instrument list is left as it is on this path.
        if (musicinstrument == null) {
            Musicinstrument newmusic = new Musicinstrument();
            newmusic.setName(musictype);
            List<Gradle> gradleList = new ArrayList<>();
            gradleList.add(gradle);
            newmusic.setGradlelist(gradleList);
            musicinstrumentDao.save(newmusic);
        } else {
            // Existing instrument not yet linked to the grade: both sides of the link are updated
            // in memory and only the instrument is saved.
            if (!gradle.getMusicinstrumentlist().contains(musicinstrument)) {
                gradle.getMusicinstrumentlist().add(musicinstrument);
                musicinstrument.getGradlelist().add(gradle);
                musicinstrumentDao.save(musicinstrument);
            }
        }
        // The template row is saved before any item is copied, so that sing is persisted when it
        // is set as each copy's singlecourse.
        Singlecourse singlecourse = new Singlecourse();
        singlecourse.setOrders(orderse);
        singlecourse.setGrade(gradle);
        singlecourse.setGradename(gradle.getCname());
        Teacher teacher = teacherDao.findOne(teacherid);
        singlecourse.setTeacher(teacher);
        singlecourse.setCoursename(name);
        singlecourse.setType(Singlecourse.TYPE_COURSE_TEMPLATE_PERSONAL);
        singlecourse.setGrade(gradle);
        Singlecourse sing = singledao.save(singlecourse);
        if (!TextUtils.isEmpty(tempcourseid)) {
            // Example: tempcourseid "12_warmup_3;15_scales_1" gives two entries, and the first
            // yields cid 12, category "warmup" and order 3. Each entry is split on '_' and its
            // parts 0 to 2 are read, so an entry with fewer than three parts, or a non-numeric id
            // or order, throws and ends the request after the template row has been saved.
            String[] tempids = tempcourseid.split(";");
            if (tempids != null && tempids.length > 0) {
                for (int i = 0; i < tempids.length; i++) {
                    long cid = Long.parseLong(tempids[i].split("_")[0]);
                    String categery = tempids[i].split("_")[1];
                    int order = Integer.parseInt(tempids[i].split("_")[2]);
                    Coursesimple coursesimple = coursesimpleDao.findOne(cid);
                    // Only image, imgurl and name are taken from the source Coursesimple; the
                    // category and order come from the triple, not from the source row.
                    Coursesimple newsimple = new Coursesimple();
                    newsimple.setImage(coursesimple.getImage());
                    newsimple.setOrders(order);
                    newsimple.setCategory(categery);
                    newsimple.setSinglecourse(sing);
                    newsimple.setImgurl(coursesimple.getImgurl());
                    newsimple.setName(coursesimple.getName());
                    // Copies are collected on singlecourse's own lists and saved together after
                    // all three loops.
                    singlecourse.getCoursesimples().add(newsimple);
                }
            }
        }
        // Audio ids use the same id_category_order format; the audio URL, name, image URL and type
        // are copied from the source.
        if (!TextUtils.isEmpty(audiocourseid)) {
            String[] audioids = audiocourseid.split(";");
            if (audioids != null && audioids.length > 0) {
                for (int i = 0; i < audioids.length; i++) {
                    long cid = Long.parseLong(audioids[i].split("_")[0]);
                    String categery = audioids[i].split("_")[1];
                    int order = Integer.parseInt(audioids[i].split("_")[2]);
                    Audiobase audiobase = audioBaseDao.findOne(cid);
                    Audiobase newsimple = new Audiobase();
                    newsimple.setCategory(categery);
                    newsimple.setAudiourl(audiobase.getAudiourl());
                    newsimple.setName(audiobase.getName());
                    newsimple.setImgurl(audiobase.getImgurl());
                    newsimple.setType(audiobase.getType());
                    newsimple.setOrders(order);
                    newsimple.setSinglecourse(sing);
                    singlecourse.getAudiobases().add(newsimple);
                }
            }
        }
        // Pulicourse copies go deeper: BeanUtils copies all other bean properties but skips the
        // id, remarks, audio and page lists, owning course and updateTime. The copy therefore has
        // no id or remarks yet and starts with fresh child lists.
        if (!TextUtils.isEmpty(puliid)) {
            String[] puliids = puliid.split(";");
            if (puliids != null && puliids.length > 0) {
                for (int i = 0; i < puliids.length; i++) {
                    long cid = Long.parseLong(puliids[i].split("_")[0]);
                    String categery = puliids[i].split("_")[1];
                    int order = Integer.parseInt(puliids[i].split("_")[2]);
                    Pulicourse pulicourse = pulicourseDao.findOne(cid);
                    Pulicourse newsimple = new Pulicourse();
                    BeanUtils.copyProperties(pulicourse, newsimple, "pulicourse_id", "remarks", "audios", "pages", "singlecourse", "updateTime");
                    newsimple.setAudios(new ArrayList<>());
                    newsimple.setPages(new ArrayList<>());
                    // Each audio and page of the source is cloned the same way and pointed at the
                    // new pulicourse; a null child list on the source is treated as empty.
                    for (Audiobase audio : pulicourse.getAudios() == null ? new ArrayList<Audiobase>() : pulicourse.getAudios()) {
                        Audiobase newaudio = new Audiobase();
                        BeanUtils.copyProperties(audio, newaudio, "audiobase_id", "remarks", "singlecourse", "pulicourse", "updateTime");
                        newaudio.setPulicourse(newsimple);
                        newsimple.getAudios().add(newaudio);
                    }
                    for (Itempage page : pulicourse.getPages() == null ? new ArrayList<Itempage>() : pulicourse.getPages()) {
                        Itempage newpage = new Itempage();
                        BeanUtils.copyProperties(page, newpage, "itempage_id", "pulicourse", "updateTime");
                        newpage.setPulicourse(newsimple);
                        newsimple.getPages().add(newpage);
                    }
                    newsimple.setCategory(categery);
                    newsimple.setOrders(order);
                    newsimple.setSinglecourse(sing);
                    singlecourse.getPulicourses().add(newsimple);
                }
            }
        }
        // All copies are written here with the iterable save of each DAO, after every id string
        // has been parsed. The audios and pages cloned for each pulicourse are in that
        // pulicourse's lists, not in singlecourse.getAudiobases(), so audioBaseDao.save below does
        // not write them.
        coursesimpleDao.save(singlecourse.getCoursesimples());
        audioBaseDao.save(singlecourse.getAudiobases());
        pulicourseDao.save(singlecourse.getPulicourses());
        return Msg.newMsg(true);
    }


    /**
     * Builds an unsaved Singlecourse of type 2 purely as a container for every Coursesimple,
     * Audiobase and Pulicourse row; listCourseBase uses it as its search source, so each search
     * loads all three tables.
     */
    @ApiOperation(value = "获取所有知识点", notes = "获取所有知识点")
    @RequestMapping(value = "/getAllpoint", method = RequestMethod.GET)
    public Msg<Singlecourse> getAllpoint() {
        Singlecourse singlecourse = new Singlecourse();
        singlecourse.setType(2);
        singlecourse.setCoursename("所有知识点");
        List<Coursesimple> allsimple = coursesimpleDao.findAll();
        List<Audiobase> allaudio = audioBaseDao.findAll();
        singlecourse.setCoursesimples(allsimple);
        singlecourse.setAudiobases(allaudio);
        singlecourse.setPulicourses(pulicourseDao.findAll());
        return Msg.newMsg(singlecourse);
    }

    /**
     * Looks up the instrument by name and, for each grade linked to it, lists that grade's
     * standard templates. Any exception is caught and reported as a parameter failure, including
     * the NullPointerException raised when the instrument name is unknown.
     */
    @ApiOperation(value = "根据乐器获取标准课程模版", notes = "传入乐器")
    @RequestMapping(value = "/getbaseCourseTemplete", method = RequestMethod.POST)
    public Msg<List<ApiCourseTemplete>> getCourseTempleteBymusic(@RequestParam String music) {
        try {
            Musicinstrument musicinstrument = musicinstrumentDao.findByName(music);
            List<Gradle> gradlelist = musicinstrument.getGradlelist();
            List<ApiCourseTemplete> apiCourseTempletelist = new ArrayList<>();
            for (int i = 0; i < gradlelist.size(); i++) {
                ApiCourseTemplete apiCourseTemplete = new ApiCourseTemplete();
                Gradle gradle = gradlelist.get(i);
                apiCourseTemplete.setGradlename(gradle.getCname());
                List<Singlecourse> singlefromgrade = singledao.getSinglefromgrade(Singlecourse.TYPE_COURSE_TEMPLATE_STANDARD, gradle.getGradle_id());
                apiCourseTemplete.setSinglecourseList(singlefromgrade);
                apiCourseTempletelist.add(apiCourseTemplete);
            }
            return Msg.newMsg(apiCourseTempletelist);
        } catch (Exception e) {
            e.printStackTrace();
            return Msg.fail("参数问题");
        }
    }

    /**
     * Returns every Musicinstrument row; addCourseTemplete also creates instruments when it is
     * given a musictype name that is not stored yet.
     */
    @ApiOperation(value = "获取所有乐器", notes = "")
    @RequestMapping(value = "/getallmusictype", method = RequestMethod.POST)
    public Msg<List<Musicinstrument>> getAllMusictype() {
        List<Musicinstrument> musicinstrumentList = musicinstrumentDao.findAll();
        return Msg.newMsg(musicinstrumentList);
    }

    @ApiOperation(value = "获取所有教室", notes = "")
    @RequestMapping(value = "/getallclassroom", method = RequestMethod.POST)
    public Msg<List<Classroom>> getAllClassroom() {
        List<Classroom> classroomList = classroomDao.findAll();
        return Msg.newMsg(classroomList);
    }

    /**
     * Lists the classrooms of one school via ClassroomDao.findBySchool; it overloads the
     * no-argument getAllClassroom under its own path.
     */
    @ApiOperation(value = "根据学校获取所有教室", notes = "")
    @RequestMapping(value = "/getclassroombyschool", method = RequestMethod.POST)
    public Msg<List<Classroom>> getAllClassroom(@RequestParam long schoolid) {
        List<Classroom> classroomList = classroomDao.findBySchool(schoolid);
        return Msg.newMsg(classroomList);
    }

    /**
     * Answers true when the proposed span overlaps none of the teacher's courses on the given day,
     * and false when it does. starttime and endtime are epoch milliseconds, and only their hour
     * and minute in the server's default time zone are used, so the date parameter alone selects
     * the day. userid is passed to findByDate as the teacher id.
     */
    @ApiOperation(value = "判断该段时间是否有时间冲突", notes = "判断该段时间是否有时间冲突")
    @RequestMapping(value = "/isConflict", method = RequestMethod.GET)
    public Msg<Boolean> isConflict(@RequestParam String date, @RequestParam long userid, @RequestParam long starttime, @RequestParam long endtime) {
        // A span whose end is not after its start is rejected before any lookup.
        if (endtime <= starttime) {
            return Msg.fail("开始时间不能小于结束时间");
        } else {
            Msg<List<Singlecourse>> daymsg = findByDate(date, userid);
            List<Singlecourse> singlecourseList = daymsg.getRes();
            boolean res = true;
            // No courses that day, including the case where findByDate found no Daycourse and
            // returned a null list, means no clash.
            if (singlecourseList == null || singlecourseList.size() <= 0) {
                return Msg.newMsg(true);
            } else {
                Date startdate = new Date(starttime);
                Date enddate = new Date(endtime);
                int startmin = startdate.getHours() * 60 + startdate.getMinutes();
                int endmin = enddate.getHours() * 60 + enddate.getMinutes();
                List<Boolean> list = new ArrayList<>();
                // Builds a 1440-entry table, one entry per minute of the day, where true means
                // free. isContain is called once per minute, so the cost is 1440 times a full scan
                // of the day's courses.
                for (int i = 0; i < 1440; i++) {
                    Boolean iscontain = isContain(singlecourseList, i);
                    list.add(iscontain);
                }
                // Checks the half-open range [startmin, endmin) against the table. Example: a
                // course from 10:00 to 10:45 marks minutes 600 to 645 busy, its end minute
                // included. A request from 10:45 to 11:30 starts at busy minute 645, so the answer
                // is false. A request from 11:00 to 11:30 checks minutes 660 to 689, all free, so
                // the answer is true.
                for (int i = startmin; i < endmin; i++) {
                    if (list.get(i) == false) {
                        res = false;
                        break;
                    }
                }
                return Msg.newMsg(res);
            }
        }
    }

    // Returns false when minute-of-day k falls inside any course's time span
    public Boolean isContain(List<Singlecourse> singlecourseList, int k) {
        // Each course is walked minute by minute from its start minute to its end minute
        // inclusive, using the same default-time-zone Date getters as isConflict. A course whose
        // end minute is below its start minute contributes no busy minutes.
        for (int i = 0; i < singlecourseList.size(); i++) {
            Date singlestart = singlecourseList.get(i).getStarttime();
            Date singleend = singlecourseList.get(i).getEndtime();
            int singlestartmin = singlestart.getHours() * 60 + singlestart.getMinutes();
            int singleendmin = singleend.getHours() * 60 + singleend.getMinutes();
            for (int j = singlestartmin; j <= singleendmin; j++) {
                if (k == j) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Searches every item of all three kinds for a case-sensitive substring match of name in the
     * item's name or labels; null or empty names and labels never match. Hits keep table order
     * within each kind (Coursesimple, then Audiobase, then Pulicourse), are not sorted, and carry
     * no order value. Coursesimple hits get type 0 and the others their stored type.
     */
    @ApiOperation(value = "搜索课件", notes = "根据课件名字或标签搜索课件")
    @RequestMapping(value = "/searchpoint", method = RequestMethod.GET)
    public Msg<List<ApiCourseBase>> listCourseBase(@RequestParam String name) {
        Msg<Singlecourse> singcoursemsg = getAllpoint();
        Singlecourse singlecourse = singcoursemsg.getRes();
        List<ApiCourseBase> courseBases = new ArrayList<>();
        List<Coursesimple> coursesimpleList = singlecourse.getCoursesimples();
        List<Audiobase> audiobaseList = singlecourse.getAudiobases();
        List<Pulicourse> pulicourseList = singlecourse.getPulicourses();
        for (int i = 0; i < coursesimpleList.size(); i++) {
            Coursesimple coursesimple = coursesimpleList.get(i);
            String coursesimpleName = coursesimple.getName();
            String labels = coursesimple.getLabels();
            boolean iscontainlabel = (!TextUtils.isEmpty(labels)) && labels.contains(name);
            boolean iscontainname = (!TextUtils.isEmpty(coursesimpleName)) && coursesimpleName.contains(name);
            if (iscontainname || iscontainlabel) {
                ApiCourseBase apiCourseBase = new ApiCourseBase();
                apiCourseBase.setType(0);
                apiCourseBase.setCoursesimple(coursesimple);
                courseBases.add(apiCourseBase);
            }
        }
        for (int i = 0; i < audiobaseList.size(); i++) {
            Audiobase audiobase = audiobaseList.get(i);
            String audiobaseName = audiobase.getName();
            String labels = audiobase.getLabels();
            boolean iscontainlabel = (!TextUtils.isEmpty(labels)) && labels.contains(name);
            boolean iscontainname = (!TextUtils.isEmpty(audiobaseName)) && audiobaseName.contains(name);
            if (iscontainname || iscontainlabel) {
                ApiCourseBase apiCourseBase = new ApiCourseBase();
                apiCourseBase.setType(audiobase.getType());
                apiCourseBase.setAudiobase(audiobase);
                courseBases.add(apiCourseBase);
            }
        }
        for (int i = 0; i < pulicourseList.size(); i++) {
            Pulicourse pulicourse = pulicourseList.get(i);
            String pulicourseName = pulicourse.getName();
            String labels = pulicourse.getLabels();
            boolean iscontainlabel = (!TextUtils.isEmpty(labels)) && labels.contains(name);
            boolean iscontainname = (!TextUtils.isEmpty(pulicourseName)) && pulicourseName.contains(name);
            if (iscontainname || iscontainlabel) {
                ApiCourseBase apiCourseBase = new ApiCourseBase();
                apiCourseBase.setType(pulicourse.getType());
                apiCourseBase.setPulicourse(pulicourse);
                courseBases.add(apiCourseBase);
            }
        }
        return Msg.newMsg(courseBases);
    }

    /**
     * Creates a remark and attaches it to one item chosen by type: 0 a Coursesimple, 1 or 2 an
     * Audiobase, 3 a Pulicourse, with id looked up in that kind's table. contenttype 0 stores
     * content as voice and 1 as summary text; other values save the tag and coursetype with no
     * content. Any other type saves a remark attached to no item. saveAndFlush writes the row
     * immediately.
     */
    @ApiOperation(value = "添加备注", notes = "添加备注type 0.图片 1.音频2.视频3.普例,contenttype 0.语音 1.文字")
    @RequestMapping(value = "/addremark", method = RequestMethod.GET)
    public Msg<Boolean> addRemark(@RequestParam long id, @RequestParam int type, @RequestParam int contenttype, @RequestParam String content) {
        Remark remark = new Remark();
        remark.setTag(contenttype);
        remark.setCoursetype(type);
        if (contenttype == 0) {
            remark.setVoice(content);
        } else if (contenttype == 1) {
            remark.setSummay(content);
        }
        if (type == 0) {
            Coursesimple coursesimple = coursesimpleDao.findOne(id);
            remark.setCoursesimple(coursesimple);
        } else if (type == 1 || type == 2) {
            Audiobase audiobase = audioBaseDao.findOne(id);
            remark.setAudiobase(audiobase);
        } else if (type == 3) {
            Pulicourse pulicourse = pulicourseDao.findOne(id);
            remark.setPulicourse(pulicourse);
        }
        remarkDao.saveAndFlush(remark);
        return Msg.newMsg(true);
    }

    /**
     * Reads the remarks of one item: type 0 uses the Coursesimple's mapped collection and types 1
     * and 2 the Audiobase's. Every other type, 3 included, is treated as a pulicourse id and
     * queried through remarkDao.findAllpl. The item must exist, because it is dereferenced
     * directly.
     */
    @ApiOperation(value = "获取备注", notes = "传入课件id")
    @RequestMapping(value = "/listremark", method = RequestMethod.GET)
    public Msg<List<Remark>> listremark(@RequestParam int type, @RequestParam long id) {
        List<Remark> remarklist = null;
        if (type == 0) {
            Coursesimple coursesimple = coursesimpleDao.findOne(id);
            remarklist = coursesimple.getRemarks();
        } else if (type == 1 || type == 2) {
            Audiobase aud = audioBaseDao.findOne(id);
            remarklist = aud.getRemarks();
        } else {
            Pulicourse puli = pulicourseDao.findOne(id);
            remarklist = remarkDao.findAllpl(puli.getPulicourse_id());
        }
        return Msg.newMsg(remarklist);
    }

    /**
     * For an instrument name, returns one ApiSingleTemplate per linked grade, holding that grade's
     * standard templates as ApiSingle entries (order, name, id). An unknown instrument or a null
     * grade list gives a failure; an empty grade list gives an empty success.
     */
    @ApiOperation(value = "获取标准模版分类返回", notes = "获取我的模版分类返回")
    @RequestMapping(value = "/listtempletecategory", method = RequestMethod.GET)
    public Msg<List<ApiSingleTemplate>> listtempletecategory(@RequestParam String musicname) {
        List<ApiSingleTemplate> apiSingleTemplateList = new ArrayList<>();
        Musicinstrument musicinstrument = musicinstrumentDao.findByName(musicname);
        if (musicinstrument == null) {
            return Msg.fail("该乐器不存在");
        }
        List<Gradle> gradlelist = musicinstrument.getGradlelist();
        if (gradlelist == null) {
            return Msg.fail("没有绑定班级");
        } else {
            for (int i = 0; i < gradlelist.size(); i++) {
                // Grades with a null id are skipped, and each remaining grade is reloaded by id
                // through gradleDao before use.
                Long gradeid = gradlelist.get(i).getGradle_id();
                if (gradeid != null) {
                    ApiSingleTemplate apiSingleTemplate = new ApiSingleTemplate();
                    Gradle gradle = gradleDao.findOne(gradeid);
                    apiSingleTemplate.setGradename(gradle.getCname());
                    List<Singlecourse> singlecourseList = singledao.getSinglefromgrade(Singlecourse.TYPE_COURSE_TEMPLATE_STANDARD, gradle.getGradle_id());
                    GetTempletByListsingle(apiSingleTemplate, singlecourseList);
                    apiSingleTemplateList.add(apiSingleTemplate);
                }
            }
            return Msg.newMsg(apiSingleTemplateList);
        }
    }

    /**
     * Appends one ApiSingle per course to the template's own list, in the order the list arrives,
     * so the template must supply a mutable list; no sorting is done here.
     */
    private void GetTempletByListsingle(ApiSingleTemplate apiSingleTemplate, List<Singlecourse> singlecourseList) {
        for (int j = 0; j < singlecourseList.size(); j++) {
            ApiSingle apiSingle = new ApiSingle();
            Singlecourse singlecourse = singlecourseList.get(j);
            apiSingle.setOrder(singlecourse.getOrders());
            apiSingle.setCoursename(singlecourse.getCoursename());
            apiSingle.setSingleid(singlecourse.getSinglecourse_id());
            apiSingleTemplate.getApiSingleList().add(apiSingle);
        }
    }

    /**
     * Like listtempletecategory but for the teacher's personal templates. It keeps only grades
     * that both hold the teacher's personal templates and are linked to the named instrument, then
     * lists the teacher's templates for each such grade.
     */
    @ApiOperation(value = "获取我的模版分类返回", notes = "获取我的模版分类返回")
    @RequestMapping(value = "/listmytempletecategory", method = RequestMethod.GET)
    public Msg<List<ApiSingleTemplate>> listmytempletecategory(@RequestParam long teacherid, @RequestParam String musicname) {
        List<ApiSingleTemplate> apiSingleTemplateList = new ArrayList<>();
        // The DAO returns grade ids as BigInteger, so they are compared through longValue below.
        List<BigInteger> gradeidstemp = singledao.findmyTypeGrade(teacherid, Singlecourse.TYPE_COURSE_TEMPLATE_PERSONAL);
        Musicinstrument musicinstrument = musicinstrumentDao.findByName(musicname);
        if (musicinstrument == null) {
            return Msg.fail("该乐器不存在");
        }
        List<Gradle> gradlelist = musicinstrument.getGradlelist();
        List<Long> gradeids = new ArrayList<>();
        // Failures are checked in this order: unknown instrument, then a null list of template
        // grades, then an instrument with a null grade list.
        if (gradeidstemp == null) {
            return Msg.fail("没有绑定班级");
        } else if (gradlelist == null) {
            return Msg.fail("该乐器没有绑定相应班级");
        } else {
            // Nested loops intersect the two id sets, ordered by the instrument's grade list and
            // skipping null ids. Example: instrument grades [4, 7, 9] and template grade ids [9,
            // 4] give gradeids [4, 9]. A grade id repeated in gradeidstemp is added once per
            // repeat.
            for (int i = 0; i < gradlelist.size(); i++) {
                for (int j = 0; j < gradeidstemp.size(); j++) {
                    if (gradeidstemp.get(j) != null) {
                        long gradle_id = gradlelist.get(i).getGradle_id();
                        BigInteger id = gradeidstemp.get(j);
                        if (id.longValue() == gradle_id) {
                            gradeids.add(gradle_id);
                        }
                    }
                }
            }
            // For each matching grade, one query filters templates by teacher, type and grade, and
            // the results are converted to ApiSingle exactly as GetTempletByListsingle does.
            for (int i = 0; i < gradeids.size(); i++) {
                Long gradeid = gradeids.get(i);
                if (gradeid != null) {
                    ApiSingleTemplate apiSingleTemplate = new ApiSingleTemplate();
                    Gradle gradle = gradleDao.findOne(gradeid);
                    apiSingleTemplate.setGradename(gradle.getCname());
                    List<Singlecourse> singlecourseList = singledao.findmyTypeSingleandgradle(teacherid, Singlecourse.TYPE_COURSE_TEMPLATE_PERSONAL, gradeid);
                    for (Singlecourse singlecourse : singlecourseList) {
                        ApiSingle apiSingle = new ApiSingle();
                        apiSingle.setOrder(singlecourse.getOrders());
                        apiSingle.setCoursename(singlecourse.getCoursename());
                        apiSingle.setSingleid(singlecourse.getSinglecourse_id());
                        apiSingleTemplate.getApiSingleList().add(apiSingle);
                    }
                    apiSingleTemplateList.add(apiSingleTemplate);
                }
            }
            return Msg.newMsg(apiSingleTemplateList);
        }
    }

    /**
     * Returns one template's items grouped by category via getApiAllPointBycategory; courseid is
     * parsed as a long first.
     */
    @ApiOperation(value = "获取一个模版所有知识点", notes = "获取一个模版所有知识点")
    @RequestMapping(value = "/listmytempletepoint", method = RequestMethod.GET)
    public Msg<ApiTemplatepointList> listmytempletepoint(@RequestParam String courseid) {
        Singlecourse singlecourse = singledao.findOne(Long.parseLong(courseid));
        if (singlecourse == null) {
            return Msg.fail("该节课不存在");
        } else {
            ApiTemplatepointList apiAllPointBycategory = getApiAllPointBycategory(singlecourse);
            return Msg.newMsg(apiAllPointBycategory);
        }
    }

    /**
     * Lists every TYPE_COURSE_EXPERIENCE course, for any teacher.
     */
    @ApiOperation(value = "获取所有体验课程", notes = "获取所有体验课程")
    @RequestMapping(value = "/listAllTiyan", method = RequestMethod.GET)
    public Msg<List<Singlecourse>> listAllTiyan() {
        List<Singlecourse> singlecourseList = singledao.findByType(Singlecourse.TYPE_COURSE_EXPERIENCE);
        return Msg.newMsg(singlecourseList);
    }

    /**
     * For each music type of TYPE_KEJIAN_TEMPLATE courses, returns the merged, sorted items of the
     * first course findBaseTypeSingle returns for that type; other courses of the same type are
     * not read.
     */
    @ApiOperation(value = "获取教育部课程模版分类返回", notes = "获取教育部课程模版分类返回")
    @RequestMapping(value = "/listtempletepointcategory", method = RequestMethod.GET)
    public Msg<List<MusicTempleteList>> listtempletepointcategory() {
        List<String> allMusictype = singledao.getAllMusictype(Singlecourse.TYPE_KEJIAN_TEMPLATE);
        List<MusicTempleteList> musicTempleteLists = new ArrayList<>();
        if (allMusictype != null && allMusictype.size() > 0) {
            for (int i = 0; i < allMusictype.size(); i++) {
                MusicTempleteList musicTempleteList = new MusicTempleteList();
                String musictype = allMusictype.get(i);
                musicTempleteList.setMusic(musictype);
                // get(0) requires every listed music type to have at least one matching course; an
                // empty list throws IndexOutOfBoundsException.
                Singlecourse singlecourse = singledao.findBaseTypeSingle(Singlecourse.TYPE_KEJIAN_TEMPLATE, musictype).get(0);
                musicTempleteList.setApiAllPoint(getApiAllPoint(singlecourse));
                musicTempleteLists.add(musicTempleteList);
            }
        }
        return Msg.newMsg(musicTempleteLists);
    }


    /**
     * Groups one course's items by category. The union of categories is built in a LinkedHashSet,
     * so categories follow the Coursesimple set's iteration order, then new ones from the
     * Audiobase set, then from the Pulicourse set. For each category, only the kinds whose set
     * contains it are queried; their items go into one list, which is sorted and added as a group.
     * Example: simple {A, B}, audio {B, C} and no pulicourse categories give groups A, B and C,
     * where B holds both Coursesimple and Audiobase items.
     */
    private ApiTemplatepointList getApiAllPointBycategory(Singlecourse singlecourse) {
        ApiTemplatepointList apiTemplatepointList = new ApiTemplatepointList();
        apiTemplatepointList.setSingid(singlecourse.getSinglecourse_id());
        Set<String> categoryset = new LinkedHashSet<>();
        Set<String> simpleSet = coursesimpleDao.findcategorybysingle(singlecourse.getSinglecourse_id());
        categoryset.addAll(simpleSet);
        Set<String> audioSet = audioBaseDao.findcategorybysingle(singlecourse.getSinglecourse_id());
        categoryset.addAll(audioSet);
        Set<String> puliSet = pulicourseDao.findcategorybysingle(singlecourse.getSinglecourse_id());
        categoryset.addAll(puliSet);
        for (String category : categoryset) {
            ApiTemplatepoint apiTemplatepoint = new ApiTemplatepoint();
            apiTemplatepoint.setCategory(category);
            List<ApiCourseBase> apiCourseBases;
            if (simpleSet.contains(category)) {
                List<Coursesimple> coursesimpleList = coursesimpleDao.findByCategoryAndSinglecourse(category, singlecourse);
                apiCourseBases = apiTemplatepoint.getApiCourseBaseList();
                if (coursesimpleList != null && coursesimpleList.size() > 0) {
                    for (int i = 0; i < coursesimpleList.size(); i++) {
                        ApiCourseBase apiCourseBase = new ApiCourseBase();
                        Coursesimple coursesimple = coursesimpleList.get(i);
                        apiCourseBase.setCoursesimple(coursesimple);
                        // Unlike getApiAllPoint, Coursesimple wrappers here take the type stored
                        // on the entity rather than 0, and they also carry their category.
                        apiCourseBase.setType(coursesimple.getType());
                        apiCourseBase.setCategory(coursesimple.getCategory());
                        apiCourseBase.setOrder(coursesimple.getOrders());
                        apiCourseBases.add(apiCourseBase);
                    }
                }
            }
            if (audioSet.contains(category)) {
                List<Audiobase> audiobaseList = audioBaseDao.findByCategoryAndSinglecourse(category, singlecourse);
                apiCourseBases = apiTemplatepoint.getApiCourseBaseList();
                if (audiobaseList != null && audiobaseList.size() > 0) {
                    for (int i = 0; i < audiobaseList.size(); i++) {
                        ApiCourseBase apiCourseBase = new ApiCourseBase();
                        Audiobase audiobase = audiobaseList.get(i);
                        apiCourseBase.setAudiobase(audiobase);
                        apiCourseBase.setType(audiobase.getType());
                        apiCourseBase.setCategory(audiobase.getCategory());
                        apiCourseBase.setOrder(audiobase.getOrders());
                        apiCourseBases.add(apiCourseBase);
                    }
                }
            }
            if (puliSet.contains(category)) {
                List<Pulicourse> pulicourseList = pulicourseDao.findByCategoryAndSinglecourse(category, singlecourse);
                apiCourseBases = apiTemplatepoint.getApiCourseBaseList();
                if (pulicourseList != null && pulicourseList.size() > 0) {
                    for (int i = 0; i < pulicourseList.size(); i++) {
                        ApiCourseBase apiCourseBase = new ApiCourseBase();
                        Pulicourse pulicourse = pulicourseList.get(i);
                        apiCourseBase.setPulicourse(pulicourse);
                        apiCourseBase.setType(pulicourse.getType());
                        apiCourseBase.setCategory(pulicourse.getCategory());
                        apiCourseBase.setOrder(pulicourse.getOrders());
                        apiCourseBases.add(apiCourseBase);
                    }
                }
            }
            // Stable sort within the category, so wrappers that compare equal keep the
            // Coursesimple, Audiobase, Pulicourse insertion order.
            Collections.sort(apiTemplatepoint.getApiCourseBaseList());
            apiTemplatepointList.getApiTemplatepointList().add(apiTemplatepoint);
        }
        return apiTemplatepointList;
    }
}
