/*
 * Provides create, read and update of LessonPoint records under /api/lessonpoint, binding request
 * JSON straight onto the entity and persisting it with LessonPointDao.save; create and update
 * reply with a JsonResult built from true.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import pelmetix.dao.LessonPointDao;
import pelmetix.model.LessonPoint;
import pelmetix.utils.JsonResult;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/lessonpoint")
public class LessonPointRestController {

    @Autowired
    LessonPointDao lessonPointDao;

    @ApiOperation(value = "创建知识点", notes = "创建授课知识点")
    @RequestMapping(value = "/", method = RequestMethod.POST)
    public JsonResult create(@RequestBody LessonPoint lessonPoint) {

        // The body is saved as bound from the request, with no field checks before the save.
        lessonPointDao.save(lessonPoint);

        JsonResult jsonResult =new JsonResult(true);
        return jsonResult;
    }

    @ApiOperation(value = "获取知识点详细信息", notes = "根据URL中的id来获取知识点详细信息")
    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    public LessonPoint get(@PathVariable Long id) {
        // Returns the entity itself as the response body, not wrapped in a Msg or JsonResult.
        LessonPoint lessonPoint=lessonPointDao.findOne(id);
        return lessonPoint;
    }

    @ApiOperation(value = "更新知识点详细信息", notes = "更新知识点详细信息")
    @RequestMapping(value = "/{id}", method = RequestMethod.PUT)
    public JsonResult put(@PathVariable Long id, @RequestBody LessonPoint lessonPoint) {
        LessonPoint lessonPoint1=lessonPointDao.findOne(id);
        lessonPoint.setId(id); // 更新URL中id的那一行
        lessonPoint1=lessonPoint;
        // The object saved is the request body with its id overwritten, so every field comes from
        // the request; fields the client leaves out are not merged from the stored record.
        lessonPointDao.save(lessonPoint1);
        JsonResult jsonResult =new JsonResult(true);
        return jsonResult;
    }
}
