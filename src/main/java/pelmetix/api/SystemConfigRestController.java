/*
 * Serves SystemConfig rows under /api/systemconfig and passes each request straight to
 * SystemConfigDao. Reads return the entity or list directly. Create and update answer with a
 * JsonResult of true once save returns.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import pelmetix.dao.SystemConfigDao;
import pelmetix.model.SystemConfig;
import pelmetix.utils.JsonResult;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/systemconfig")
public class SystemConfigRestController {

    @Autowired
    SystemConfigDao systemConfigDao;

    @ApiOperation(value = "获取全部系统参数", notes = "获取系统参数表")
    @RequestMapping(value = "/all", method = RequestMethod.GET)
    public List<SystemConfig> getAll() {
        List<SystemConfig> systemConfigs = systemConfigDao.findAll();
        return systemConfigs;
    }

    @ApiOperation(value = "根据key获取系统参数", notes = "根据key获取系统参数表")
    @RequestMapping(value = "/s/{param}", method = RequestMethod.GET)
    public List<SystemConfig> getByParam(@PathVariable String param) {
        // The lookup uses the path segment, so /s/foo queries with "foo"; the DAO answers with a
        // list for that key.
        List<SystemConfig> systemConfigs = systemConfigDao.findByParam(param);
        return systemConfigs;
    }



    @ApiOperation(value = "添加系统参数", notes = "添加系统参数")
    @RequestMapping(value = "/", method = RequestMethod.POST)
    public JsonResult create(@RequestBody SystemConfig systemConfig) {
        // The body is saved as sent, and the result is true whenever save completes without
        // throwing.
        systemConfigDao.save(systemConfig);
        JsonResult jsonResult = new JsonResult(true);
        return jsonResult;
    }

    @ApiOperation(value = "获取系统参数", notes = "根据URL中的id来获取系统参数")
    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    public SystemConfig get(@PathVariable Long id) {
        return systemConfigDao.findOne(id);
    }

    @ApiOperation(value="更新系统参数", notes="更新系统参数")
    @RequestMapping(value="/{id}", method = RequestMethod.PUT)
    public JsonResult put(@PathVariable Long id, @RequestBody SystemConfig systemConfig) {
        // The saved state comes entirely from the request body with the path id set; the row read
        // here is not merged into it.
        SystemConfig systemConfig1 = systemConfigDao.findOne(id);
        systemConfig.setId(id); // 更新URL中id的那一行
        systemConfig1 = systemConfig;
        systemConfigDao.save(systemConfig1);
        JsonResult jsonResult = new JsonResult(true);
        return jsonResult;
    }



}
