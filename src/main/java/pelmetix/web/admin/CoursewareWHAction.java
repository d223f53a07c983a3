/*
 * Builds the admin courseware listing by copying three kinds of courseware entities (course
 * samples, audio items and public courses) into one shared ApiCourseware row shape. The unfiltered
 * page loads all three sources in that order. The filtered page loads a single source chosen by a
 * numeric type code. Both handlers render the same view, and only the filtered one also passes the
 * selected type back. Each row keeps its id from the source entity's own key, along with that
 * entity's type, labels and update time.
 */
package pelmetix.web.admin;

import java.util.ArrayList;
import java.util.List;

import pelmetix.apimodel.ApiCourseware;
import pelmetix.dao.AudioBaseDao;
import pelmetix.dao.CoursesimpleDao;
import pelmetix.dao.PulicourseDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.model.Audiobase;
import pelmetix.model.Coursesimple;
import pelmetix.model.Pulicourse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/admin/coursewareWH")
public class CoursewareWHAction {

    @Autowired
    private SinglecourseDao singlecourseDao;

    @Autowired
    private AudioBaseDao audioBaseDao;

    @Autowired
    private PulicourseDao pulicourseDao;

    @Autowired
    private CoursesimpleDao coursesimpleDao;


    @RequestMapping("")
    public String coursewareWH(Model model) {
        // Rows are appended source by source: all course samples first, then audio items, then
        // public courses. No sorting happens afterwards.
        List<ApiCourseware> coursewareList = new ArrayList<>();

        List<Coursesimple> coursesimples = coursesimpleDao.findAll();
        for (Coursesimple value : coursesimples) {
            ApiCourseware acour = new ApiCourseware();
            // The id is each source's own primary key, so the row's type value is what links it
            // back to its table.
            acour.setId(value.getCoursesimple_id());
            acour.setName(value.getName());
            acour.setImgurl(value.getImgurl());
            acour.setType(value.getType());
            acour.setLabels(value.getLabels());
            acour.setUpdateTime(value.getUpdateTime());
            coursewareList.add(acour);
        }
        List<Audiobase> audioBase = audioBaseDao.findAll();
        for (Audiobase value : audioBase) {
            ApiCourseware acour = new ApiCourseware();
            acour.setId(value.getAudiobase_id());
            acour.setName(value.getName());
            acour.setImgurl(value.getImgurl());
            acour.setType(value.getType());
            acour.setLabels(value.getLabels());
            acour.setUpdateTime(value.getUpdateTime());
            coursewareList.add(acour);
        }
        List<Pulicourse> pulicourse = pulicourseDao.findAll();
        for (Pulicourse value : pulicourse) {
            ApiCourseware acour = new ApiCourseware();
            acour.setId(value.getPulicourse_id());
            acour.setName(value.getName());
            acour.setImgurl(value.getImgurl());
            acour.setType(value.getType());
            acour.setLabels(value.getLabels());
            acour.setUpdateTime(value.getUpdateTime());
            coursewareList.add(acour);

        }
        model.addAttribute("courseware", coursewareList);

        return "admin/coursewareWH/coursewareWH_list";
    }

    @RequestMapping("/type")
    public String type(int type, Model model) {

        List<ApiCourseware> coursewareList = new ArrayList<>();
        // Code 0 selects course samples, 2 selects audio items and 3 selects public courses. Any
        // other value, such as 1, leaves the list empty, and the view still renders.
        if (type == 0) {
            List<Coursesimple> coursesimples = coursesimpleDao.findAll();
            for (Coursesimple value : coursesimples) {
                ApiCourseware acour = new ApiCourseware();
                acour.setId(value.getCoursesimple_id());
                acour.setName(value.getName());
                acour.setImgurl(value.getImgurl());
                acour.setType(value.getType());
                acour.setLabels(value.getLabels());
                acour.setUpdateTime(value.getUpdateTime());
                coursewareList.add(acour);
            }
        } else if (type == 2) {
            List<Audiobase> audioBase = audioBaseDao.findAll();
            for (Audiobase value : audioBase) {
                ApiCourseware acour = new ApiCourseware();
                acour.setId(value.getAudiobase_id());
                acour.setName(value.getName());
                acour.setImgurl(value.getImgurl());
                acour.setType(value.getType());
                acour.setLabels(value.getLabels());
                acour.setUpdateTime(value.getUpdateTime());
                coursewareList.add(acour);
            }
        } else if (type == 3) {
            List<Pulicourse> pulicourse = pulicourseDao.findAll();
            for (Pulicourse value : pulicourse) {
                ApiCourseware acour = new ApiCourseware();
                acour.setId(value.getPulicourse_id());
                acour.setName(value.getName());
                acour.setImgurl(value.getImgurl());
                acour.setType(value.getType());
                acour.setLabels(value.getLabels());
                acour.setUpdateTime(value.getUpdateTime());
                coursewareList.add(acour);
            }
        }
        model.addAttribute("courseware", coursewareList);
        // The type is echoed back so the view can mark the active filter.
        model.addAttribute("type", type);
        return "admin/coursewareWH/coursewareWH_list";
    }


}
