/*
 * Lists every Webschool row from WebSchoolsDao through a single GET endpoint, returned without a
 * Msg wrapper.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import pelmetix.dao.WebSchoolsDao;
import pelmetix.webmodel.Webschool;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/webschool")
public class WebSchoolApi {

	@Autowired
	WebSchoolsDao webSchoolsDao;
	
	@ApiOperation(value = "学校列表", notes = "学校列表")
	@RequestMapping(value = "/list", method = RequestMethod.GET)
	public List<Webschool> list(){
		// A descending sort on id puts the largest id first.
		Sort sort=new Sort(Sort.Direction.DESC,"id");
		return webSchoolsDao.findAll(sort);
	}
}
