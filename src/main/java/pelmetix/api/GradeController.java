/*
 * Serves class listings under /api/grade, mostly as ApiGradle entries that pair a classification
 * name with its list of Gradle records. Grouping happens in the controller: it first asks
 * GradleDao for the classification names, across all schools or for one school, then runs one
 * query per name, so the query count grows with the number of classifications. Other endpoints
 * group classes by musical instrument, return a school's classes ungrouped, or list a school's
 * classrooms.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import pelmetix.apimodel.ApiGradle;
import pelmetix.dao.ClassroomDao;
import pelmetix.dao.GradleDao;
import pelmetix.dao.MusicinstrumentDao;
import pelmetix.dao.PriceDao;
import pelmetix.dao.SchoolDao;
import pelmetix.dao.TeacherDao;
import pelmetix.model.Classroom;
import pelmetix.model.Gradle;
import pelmetix.model.Musicinstrument;
import pelmetix.model.School;
import pelmetix.utils.Msg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/grade")
public class GradeController {
    @Autowired
    SchoolDao schoolDao;
    @Autowired
    PriceDao priceDao;
    @Autowired
    ClassroomDao classroomDao;
    @Autowired
    TeacherDao teacherDao;
    @Autowired
    GradleDao gradleDao;
    @Autowired
    MusicinstrumentDao musicinstrumentDao;

    @ApiOperation(value = "获取所有班级", notes = "")
    @RequestMapping(value = "/findAllgradle", method = RequestMethod.GET)
    public Msg<List<ApiGradle>>findAllgradle(){
        // One ApiGradle per classification name, in the order the DAO returns the names; for
        // example names [A, B] yield two entries, each filled by its own findname query.
        List<String> classifys=gradleDao.getAllClassify();
        List<ApiGradle> apiGradles=new ArrayList<>();
        for(int i=0;i<classifys.size();i++){
            ApiGradle apiGradle=new ApiGradle();
            apiGradle.setClassifyname(classifys.get(i));
            List<Gradle> gradleList=gradleDao.findname(classifys.get(i));
            apiGradle.setGradle(gradleList);
            apiGradles.add(apiGradle);
        }
        return Msg.newMsg(apiGradles);
    }

    @ApiOperation(value = "获取该学校下所有班级", notes = "")
    @RequestMapping(value = "/findgradleBySchool", method = RequestMethod.GET)
    public Msg<List<ApiGradle>>findgradleBySchool(@RequestParam long schoolid){
        School school=schoolDao.findOne(schoolid);
        // Names are limited to this school, and each group is fetched by both school id and name,
        // so classes from other schools never enter a group.
        List<String> classifys=gradleDao.getschoolClassify(schoolid);
        List<ApiGradle> apiGradles=new ArrayList<>();
        for(int i=0;i<classifys.size();i++){
            ApiGradle apiGradle=new ApiGradle();
            apiGradle.setClassifyname(classifys.get(i));
            List<Gradle> bySchool=gradleDao.findSchooolAndClassifyType(schoolid,classifys.get(i));
            apiGradle.setGradle(bySchool);
            apiGradles.add(apiGradle);

        }
        return Msg.newMsg(apiGradles);
    }
    @ApiOperation(value = "获取该学校下所有班级未分类", notes = "")
    @RequestMapping(value = "/findgradleBySchoolnormal", method = RequestMethod.GET)
    public Msg<List<ApiGradle>>findgradleBySchoolnormal(@RequestParam long schoolid){
        // Returns the school's classes as one flat list with no classification grouping.
        List<Gradle> bySchool=gradleDao.findBySchool(schoolid);
        return Msg.newMsg(bySchool);
    }

    @ApiOperation(value = "获取乐器和班级列表", notes = "")
    @RequestMapping(value = "/findgradleByMusic", method = RequestMethod.GET)
    public Msg<List<ApiGradle>>findgradleByMusic(){
        List<ApiGradle> apiGradleList=new ArrayList<>();
        List<Musicinstrument> allmusic=musicinstrumentDao.findAll();
        // An empty or null instrument list is reported as a failure rather than returned as an
        // empty list.
        if(allmusic==null||allmusic.size()==0) {
            return Msg.fail("没有乐器");
        }
        for(int i=0;i<allmusic.size();i++){
            ApiGradle apiGradle=new ApiGradle();
            Musicinstrument musicinstrument=allmusic.get(i);
            apiGradle.setClassifyname(musicinstrument.getName());
            // Each instrument's classes come from its own gradlelist rather than from a separate
            // DAO query.
            apiGradle.setGradle(musicinstrument.getGradlelist());
            apiGradleList.add(apiGradle);
        }
        return Msg.newMsg(apiGradleList);
    }
    @ApiOperation(value = "根据学校获取教室列表", notes = "")
    @RequestMapping(value = "/findclassroomBySchool", method = RequestMethod.GET)
    public Msg< List<Classroom>>findclassroomBySchool(@RequestParam long schoolid){
        List<Classroom> classrooms=classroomDao.findBySchool(schoolid);
        return Msg.newMsg(classrooms);
    }

}
