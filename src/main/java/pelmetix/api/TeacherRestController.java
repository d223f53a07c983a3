/*
 * Handles a teacher's collection of saved courses and teacher search under /api/teacher. A
 * Mycollection row links a teacher id to a course id plus a type code: 0 picture, 1 audio, 2
 * video, 3 puli course. The list endpoints resolve each row through the DAO that holds its type.
 * Audio and video both come from AudioBaseDao and are told apart only by the type code. Search
 * merges the teachers of schools whose name matches with teachers whose nickname matches.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pelmetix.apimodel.ApiCourseList;
import pelmetix.dao.AudioBaseDao;
import pelmetix.dao.CoursesimpleDao;
import pelmetix.dao.MycollectionDao;
import pelmetix.dao.PulicourseDao;
import pelmetix.dao.SchoolDao;
import pelmetix.dao.TeacherDao;
import pelmetix.model.Audiobase;
import pelmetix.model.Coursesimple;
import pelmetix.model.Mycollection;
import pelmetix.model.Pulicourse;
import pelmetix.model.School;
import pelmetix.model.Teacher;
import pelmetix.utils.Msg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/teacher")
public class TeacherRestController {
    @Autowired
    TeacherDao teacherDao;
    @Autowired
    PulicourseDao pulicourseDao;
    @Autowired
    AudioBaseDao audioBaseDao;
    @Autowired
    CoursesimpleDao coursesimpleDao;
    @Autowired
    MycollectionDao mycollectionDao;
    @Autowired
    SchoolDao schoolDao;

    @ApiOperation(value = "添加到我的收藏", notes = "type取值0表示图片课件,1表示音频课件,2表示视频课件,3表示普例课件")
    @RequestMapping(value = "/addmycollection", method = RequestMethod.GET)
    public void addmycollection(@RequestParam long teacherid,@RequestParam int type,@RequestParam long courseid ){
        // Stores the triple as given without checking that the course exists or that type is 0 to
        // 3; the endpoint returns no body.
        Mycollection mycollection = new Mycollection();
        mycollection.setType(type);
        mycollection.setCourseid(courseid);
        mycollection.setTeacherid(teacherid);
        mycollectionDao.save(mycollection);
    }

    @ApiOperation(value = "我的所有收藏", notes = "type取值0表示图片课件,1表示音频课件,2表示视频课件,3表示普例课件")
    @RequestMapping(value = "/listmycollection", method = RequestMethod.GET)
    public Msg<List<ApiCourseList>> listmycollection(@RequestParam long teacherid){
        List<Mycollection> mycollectionList = mycollectionDao.findByTeacherid(teacherid);
        // A single ApiCourseList gathers all four kinds, and each row goes into the list for its
        // type.
        ApiCourseList apiCourseList = new ApiCourseList();
        for (int i=0;i<mycollectionList.size();i++){
            Mycollection mycollection = mycollectionList.get(i);
            Long courseid = mycollection.getCourseid();
            // Type 1 and type 2 ids are both resolved in AudioBaseDao, and only the stored type
            // decides whether the result lands in audiobases or videobases. Rows with any other
            // type are skipped.
            if (mycollection.getType()==0){
                Coursesimple coursesimple = coursesimpleDao.findOne(courseid);
                apiCourseList.coursesimpleList.add(coursesimple);
            }else if (mycollection.getType()==1){
                Audiobase audiobase = audioBaseDao.findOne(courseid);
                apiCourseList.audiobases.add(audiobase);
            }else if (mycollection.getType()==2){
                Audiobase videobase = audioBaseDao.findOne(courseid);
                apiCourseList.videobases.add(videobase);
            }else if (mycollection.getType()==3){
                Pulicourse pulicourse = pulicourseDao.findOne(courseid);
                apiCourseList.pulicourseList.add(pulicourse);
            }
        }
        return Msg.newMsg(apiCourseList);
    }

    @ApiOperation(value = "我的视频收藏", notes = "type取值0表示图片课件,1表示音频课件,2表示视频课件,3表示普例课件")
    @RequestMapping(value = "/listmyvideocollection", method = RequestMethod.GET)
    public Msg<List<Audiobase>> listmyvideocollection(@RequestParam long teacherid){
        // Only rows with type 2 are read. Each course id costs one findOne, and the results keep
        // the DAO's row order.
        List<Mycollection> mycollectionList = mycollectionDao.findByTeacheridAndType(teacherid, 2);
        List<Audiobase> audiobaseList = new ArrayList<>();
        for (int i=0;i<mycollectionList.size();i++){
            Audiobase audiobase = audioBaseDao.findOne(mycollectionList.get(i).getCourseid());
            audiobaseList.add(audiobase);
        }
        return Msg.newMsg(audiobaseList);
    }

    @ApiOperation(value = "我的音频收藏", notes = "type取值0表示图片课件,1表示音频课件,2表示视频课件,3表示普例课件")
    @RequestMapping(value = "/listmyaudiocollection", method = RequestMethod.GET)
    public Msg<List<Audiobase>> listmyaudiocollection(@RequestParam long teacherid){
        // Works like the video list but uses type 1, the audio code.
        List<Mycollection> mycollectionList = mycollectionDao.findByTeacheridAndType(teacherid, 1);
        List<Audiobase> audiobaseList = new ArrayList<>();
        for (int i=0;i<mycollectionList.size();i++){
            Audiobase audiobase = audioBaseDao.findOne(mycollectionList.get(i).getCourseid());
            audiobaseList.add(audiobase);
        }
        return Msg.newMsg(audiobaseList);
    }

    @ApiOperation(value = "我的图片课件收藏", notes = "")
    @RequestMapping(value = "/listmypiccollection", method = RequestMethod.GET)
    public Msg<List<Coursesimple>> listmypiccollection(@RequestParam long teacherid){
        // Type 0 rows resolve through CoursesimpleDao.
        List<Mycollection> mycollectionList = mycollectionDao.findByTeacheridAndType(teacherid, 0);
        List<Coursesimple> coursesimplelist = new ArrayList<>();
        for (int i=0;i<mycollectionList.size();i++){
            Coursesimple coursesimple = coursesimpleDao.findOne(mycollectionList.get(i).getCourseid());
            coursesimplelist.add(coursesimple);
        }
        return Msg.newMsg(coursesimplelist);
    }

    @ApiOperation(value = "我的普利课件收藏", notes = "")
    @RequestMapping(value = "/listmypulicollection", method = RequestMethod.GET)
    public Msg<List<Pulicourse>> listmypulicollection(@RequestParam long teacherid){
        // Type 3 rows resolve through PulicourseDao.
        List<Mycollection> mycollectionList = mycollectionDao.findByTeacheridAndType(teacherid, 3);
        List<Pulicourse> pulicourselist = new ArrayList<>();
        for (int i=0;i<mycollectionList.size();i++){
            Pulicourse pulicourse = pulicourseDao.findOne(mycollectionList.get(i).getCourseid());
            pulicourselist.add(pulicourse);
        }
        return Msg.newMsg(pulicourselist);
    }

    @ApiOperation(value = "根据学校或教师姓名搜索教师", notes = "")
    @RequestMapping(value = "/searchteacher", method = RequestMethod.GET)
    public Msg<List<Teacher>> searchTeacher(@RequestParam String name){
        // The search runs twice with the same %-wrapped name, once against school names and once
        // against teacher nicknames.
        List<School> schoolByname = schoolDao.findSchoolname("%"+name+"%");
        // The HashSet drops a teacher found by both routes, relying on Teacher's equals and
        // hashCode, and gives the result no defined order.
        Set<Teacher> teachers = new HashSet<>();
        // The null and size check guards only the school loop; the nickname result is added
        // without such a check.
        if (schoolByname!=null&&schoolByname.size()>0) {
            for (School school : schoolByname) {
                teachers.addAll(school.getTeacherList());
            }
        }
        // A teacher matches when the name appears anywhere in the nickname, as with "%wang%".
        List<Teacher> bynickname = teacherDao.searchBynickname("%" + name + "%");
        teachers.addAll(bynickname);
        return Msg.newMsg(teachers);
    }
}
