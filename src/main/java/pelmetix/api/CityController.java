/*
 * Exposes read-only city lookups under /api/city, each loading cities through CityDao and wrapping
 * the resulting list with Msg.newMsg.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import pelmetix.dao.CityDao;
import pelmetix.model.City;
import pelmetix.utils.Msg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/city")
public class CityController {
    @Autowired
    CityDao cityDao;

    @ApiOperation(value = "查询所有城市", notes = "查询所有城市")
    @RequestMapping(value = "/", method = RequestMethod.GET)
    public Msg<List<City>> list() {
        // No filtering or paging: every city the DAO holds goes into one response.
        List<City> cityList =cityDao.findAll();
        return Msg.newMsg(cityList);
    }

    @ApiOperation(value = "查询说有市", notes = "查询市")
    @RequestMapping(value = "/allcity", method = RequestMethod.GET)
    public Msg<List<City>> allCity() {
        // Unlike list, this keeps only the cities the DAO finds at level 2.
        List<City> cityList =cityDao.findByLevel(2);
        return Msg.newMsg(cityList);
    }

}
