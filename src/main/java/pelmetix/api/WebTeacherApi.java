/*
 * Read endpoints under /api/webteacher that return WebTeacher rows from WebTeacherDao without a
 * Msg wrapper: either every teacher ordered by latest update, or the teachers linked to one school
 * id.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import pelmetix.dao.WebTeacherDao;
import pelmetix.webmodel.WebTeacher;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/webteacher")
public class WebTeacherApi {

	@Autowired
	WebTeacherDao webTeacherDao;
	
	@ApiOperation(value = "教师列表", notes = "教师列表")
	@RequestMapping(value = "/list", method = RequestMethod.GET)
	public List<WebTeacher> list(){
		 // Descending updateTime puts the most recently updated teacher first.
		 Sort sort=new Sort(Sort.Direction.DESC,"updateTime");
		 List<WebTeacher> all = webTeacherDao.findAll(sort);
		 return all;
	}
	@ApiOperation(value = "学校教师列表", notes = "学校教师列表")
	@RequestMapping(value = "/listschoolnews", method = RequestMethod.GET)
	public List<WebTeacher> listschoolnews(@RequestParam long schoolid){
		 Sort sort=new Sort(Sort.Direction.DESC,"updateTime");
		 // Rows come back in whatever order the findschoolteacher query itself defines.
		 List<WebTeacher> all = webTeacherDao.findschoolteacher(schoolid);
		 return all;
	}
}
