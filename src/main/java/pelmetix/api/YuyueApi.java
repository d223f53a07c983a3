/*
 * Records a booking request with a name, phone, music id and school id as a new Yuyue row, then
 * answers success. No check is made here that the music or school id exists.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import pelmetix.dao.YuyueDao;
import pelmetix.model.Yuyue;
import pelmetix.utils.Msg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/yuyue")
public class YuyueApi {

	@Autowired
	YuyueDao yuyueDao;
	
	@ApiOperation(value = "用户预约", notes = "用户预约")
	@RequestMapping(value = "/add", method = RequestMethod.POST)
	public Msg<Boolean> add(@RequestParam String name,@RequestParam String phone,@RequestParam long musicid,
			@RequestParam long schoolid){
		// Each call builds a fresh entity, so repeated submissions with the same data create
		// separate rows.
		Yuyue yuyue = new Yuyue();
		yuyue.setName(name);
		yuyue.setPhone(phone);
		yuyue.setMusicid(musicid);
		yuyue.setSchoolid(schoolid);
		yuyueDao.save(yuyue);
		return Msg.newMsg(true);
	}
}
