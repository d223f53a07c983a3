/*
 * Adds a musical instrument by name through a GET request under /api/musicinstrument, saving a new
 * entity with only its name set and replying with a true Msg once the save returns.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import pelmetix.dao.MusicinstrumentDao;
import pelmetix.model.Musicinstrument;
import pelmetix.utils.Msg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/musicinstrument")
public class MusicinstrumentController {
    @Autowired
    MusicinstrumentDao musicinstrumentDao;

    @ApiOperation(value = "添加乐器", notes = "添加乐器")
    @RequestMapping(value = "/addMusicinstrument", method = RequestMethod.GET)
    public Msg<Boolean> addMusicinstrument(@RequestParam String name){
        Musicinstrument musicinstrument=new Musicinstrument();
        musicinstrument.setName(name);
        // No duplicate check is made here, so two calls with the same name store two instruments
        // unless the store itself forbids it.
        musicinstrumentDao.save(musicinstrument);
        return Msg.newMsg(true);
    }


}
