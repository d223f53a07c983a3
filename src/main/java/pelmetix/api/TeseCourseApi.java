/*
 * Serves read-only lists and single entries of featured courses under /api/tesecourse. Each
 * handler picks a WebTeseCourseDao query according to which parameters are present. Several
 * handlers return null, not an empty list, when their parameter is absent.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import pelmetix.dao.WebTeseCourseDao;
import pelmetix.webmodel.WebTeseCourse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 特色课程
 */
@RestController
@RequestMapping(value = "/api/tesecourse")
public class TeseCourseApi {

    @Autowired
    private WebTeseCourseDao webTeseCourseDao;

    @ApiOperation(value = "特色课程", notes = "特色课程")
    @RequestMapping(value = "/tesecourselist", method = RequestMethod.GET)
    public List<WebTeseCourse> tesecourselist(@RequestParam(required = false) String tag) {
        List<WebTeseCourse> list = null;
        // Only a missing tag falls back to all courses; an empty tag="" is not null and still goes
        // to findListByTag.
        if (tag == null) {
            list = webTeseCourseDao.findAll();
        } else {
            list = webTeseCourseDao.findListByTag(tag);
        }
        return list;
    }
    @ApiOperation(value = "学校特色课程", notes = "学校特色课程")
    @RequestMapping(value = "/tesecourseschoollist", method = RequestMethod.GET)
    public List<WebTeseCourse> tesecourseschoollist(@RequestParam String tag,@RequestParam long schoolid) {
        List<WebTeseCourse> list = null;
        // Both tag and schoolid are required, so this query has no fallback.
        list = webTeseCourseDao.findSchoolCourse(tag,schoolid);
        return list;
    }

    @ApiOperation(value = "根据id获取特色课程详情", notes = "根据id获取特色课程详情")
    @RequestMapping(value = "/tesecourse", method = RequestMethod.GET)
    public WebTeseCourse tesecourse(Long id) {
        WebTeseCourse webTeseCourse = null;
        if (id != null) {
            webTeseCourse = webTeseCourseDao.findOne(id);
        }
        return webTeseCourse;
    }

    @ApiOperation(value = "根据tag获取特色课程集合", notes = "根据tags获取特色课程集合")
    @RequestMapping(value = "/tesecoursebytag", method = RequestMethod.GET)
    public List<WebTeseCourse> tesecoursebytag(String tag) {
        List<WebTeseCourse> list = null;
        // Unlike tesecourselist, a missing tag gives null here, not all courses.
        if (tag != null) {
            list = webTeseCourseDao.findListByTag(tag);
        }
        return list;
    }
    
    @ApiOperation(value = "获取主页特色课程集合", notes = "获取主页特色课程集合")
    @RequestMapping(value = "/tesecoursebyindex", method = RequestMethod.GET)
    public List<WebTeseCourse> tesecoursebyindex(@RequestParam(required = false) String tag) {
        List<WebTeseCourse> list = null;
        // The home-page list needs a tag; without one the response is null.
        if (tag != null) {
            list = webTeseCourseDao.findZhuyeList(tag);
        }
        return list;
    }


}
