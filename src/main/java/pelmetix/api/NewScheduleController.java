/*
 * REST endpoints under /api/newschedule that return the full lists of Singlecourse, Gradle,
 * Coursecategory and Classroom records for building a timetable. Each handler reads its rows
 * through an injected Spring Data DAO with findAll, without filter or paging, and wraps them in a
 * Msg.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import pelmetix.dao.CityDao;
import pelmetix.dao.ClassroomDao;
import pelmetix.dao.CoursecategoryDao;
import pelmetix.dao.DayCourseDao;
import pelmetix.dao.GradleDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.dao.TeacherDao;
import pelmetix.model.Classroom;
import pelmetix.model.Coursecategory;
import pelmetix.model.Gradle;
import pelmetix.model.Singlecourse;
import pelmetix.utils.Msg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/newschedule")
public class NewScheduleController {
    @Autowired
    CityDao cityDao;

    @Autowired
    SinglecourseDao singleCourseDao;

    @Autowired
    ClassroomDao classroomDao;

    @Autowired
    GradleDao gradleDao;

    @Autowired
    CoursecategoryDao coursecategoryDao;

    @Autowired
    DayCourseDao dayCourseDao;

    @Autowired
    TeacherDao teacherDao;

    @ApiOperation(value = "新建课表", notes = "查询所有课程内容")
    @RequestMapping(value = "/class", method = RequestMethod.GET)
    public Msg<List<Singlecourse>> getClasses() {
        // Msg is built with a true flag and an empty message; there is no failure branch, so DAO
        // exceptions propagate to the framework instead of producing a false Msg.
        Msg<List<Singlecourse>> msg = null;
        List<Singlecourse> classes = singleCourseDao.findAll();
        msg=new Msg<>(true,"",classes);
        return msg;
    }

    @ApiOperation(value = "新建课表", notes = "查询所有班级")
    @RequestMapping(value = "/grade", method = RequestMethod.GET)
    public Msg<List<Gradle>> getGrade() {
        Msg<List<Gradle>> msg = null;
        List<Gradle> grade = gradleDao.findAll();
        msg=new Msg<>(true,"",grade);
        return msg;
    }

    @ApiOperation(value = "新建课表", notes = "查询课程分类")
    @RequestMapping(value = "/coursecategory", method = RequestMethod.GET)
    public Msg<List<Coursecategory>> getCoursecategory() {
        Msg<List<Coursecategory>> msg = null;
        List<Coursecategory> coursecategory = coursecategoryDao.findAll();
        msg=new Msg<>(true,"",coursecategory);
        return msg;
    }

    @ApiOperation(value = "新建课表", notes = "查询所有教室名字")
    @RequestMapping(value = "/classroom", method = RequestMethod.GET)
    public Msg<List<Classroom>> getClassroom() {
        Msg<List<Classroom>> msg = null;
        List<Classroom> classroom = classroomDao.findAll();
        msg=new Msg<>(true,"",classroom);
        return msg;
    }

}
