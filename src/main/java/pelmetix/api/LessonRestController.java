/*
 * Provides create, read and update of Lesson records under /api/lesson, binding request JSON
 * straight onto the entity and persisting it through LessonDao.save; create and update reply with
 * a JsonResult built from true.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import pelmetix.dao.LessonDao;
import pelmetix.model.Lesson;
import pelmetix.utils.JsonResult;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/lesson")
public class LessonRestController {

    @Autowired
    LessonDao lessonDao;

    @ApiOperation(value = "创建授课课程（含课程模版案例）", notes = "创建授课课程（含课程模版案例）")
    @RequestMapping(value = "/", method = RequestMethod.POST)
    public JsonResult create(@RequestBody Lesson lesson) {

        // The lesson is saved exactly as bound from the request body, with no field checks first.
        lessonDao.save(lesson);

        JsonResult jsonResult =new JsonResult(true);
        return jsonResult;
    }

    @ApiOperation(value = "获取授课课程详细信息", notes = "根据URL中的id来获取授课课程")
    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    public Lesson get(@PathVariable Long id) {
        // Returns the entity itself as the response body rather than wrapping it.
        Lesson lessonPoint=lessonDao.findOne(id);
        return lessonPoint;
    }

    @ApiOperation(value = "更新授课课程详细信息", notes = "更新授课课程详细信息")
    @RequestMapping(value = "/{id}", method = RequestMethod.PUT)
    public JsonResult put(@PathVariable Long id, @RequestBody Lesson lesson) {
        Lesson lessonPoint1=lessonDao.findOne(id);
        lesson.setId(id); // 更新URL中id的那一行
        lessonPoint1=lesson;
        // What gets saved is the request body with the URL id forced onto it, so stored values for
        // fields the client omits are not carried over.
        lessonDao.save(lessonPoint1);
        JsonResult jsonResult =new JsonResult(true);
        return jsonResult;
    }
}
