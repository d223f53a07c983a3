/*
 * Read and delete endpoints under /api/video for WebVideo rows through WebVideoDao. They return
 * entities directly rather than Msg wrappers. summary and chengguolist fill display fields on the
 * loaded entities before returning them.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;

import pelmetix.dao.WebVideoDao;
import pelmetix.utils.TimeUtil;
import pelmetix.webmodel.WebVideo;
import pelmetix.webmodel.Webschool;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/video")
public class WebApi {

	@Autowired
	private WebVideoDao webVideoDao;
	
	@ApiOperation(value = "视频列表", notes = "视频列表")
	@RequestMapping(value = "/list", method = RequestMethod.GET)
	public List<WebVideo> list(){
		 // Newest first by updateTime.
		 Sort sort=new Sort(Sort.Direction.DESC,"updateTime");
		 List<WebVideo> all = webVideoDao.findAll(sort);
		 return all;
	}
	@ApiOperation(value = "视频id获取视频详情", notes = "视频id获取视频详情")
	@RequestMapping(value = "/summary", method = RequestMethod.GET)
	public WebVideo summary(@RequestParam long videoid){
		WebVideo webVideo = webVideoDao.findOne(videoid);
		// Only type-2 videos get assistant filled, with linked Webschool ids joined by ";" and a
		// trailing separator: ids 3 and 7 give "3;7;", and no schools gives "". Other types are
		// returned as loaded, and an unknown id returns null.
		if(webVideo != null && webVideo.getType() == 2){
			List<Webschool> webschoollist = webVideo.getWebschoollist();
			StringBuilder sb = new StringBuilder();
			if(webschoollist!=null && webschoollist.size()>0){
				for (Webschool webschool : webschoollist) {
					sb.append(webschool.getId()+";");
				}
				webVideo.setAssistant(sb.toString());
			}else{
				webVideo.setAssistant("");
			}		}
		return webVideo;
	}
	@ApiOperation(value = "视频删除", notes = "视频删除")
	@RequestMapping(value = "/del", method = RequestMethod.GET)
	public Boolean del(@RequestParam long id){
		// Always answers true; nothing from the delete is inspected.
		webVideoDao.delete(id);
		return true;
	}
	@ApiOperation(value = "获取学校视频", notes = "视频删除")
	@RequestMapping(value = "/filterlist", method = RequestMethod.GET)
	public List<WebVideo> filterlist(@RequestParam long schoolid, @RequestParam String type){
		List<WebVideo> schoolType = webVideoDao.findSchoolType(schoolid,type);
		return schoolType;
	}
	@ApiOperation(value = "教学成果视频列表", notes = "教学成果视频列表")
	@RequestMapping(value = "/chengguolist", method = RequestMethod.GET)
	public List<WebVideo> chengguolist(@RequestParam int type){
		List<WebVideo> schoolType = webVideoDao.findByType(type);
		for (WebVideo video : schoolType) {
			Date updateTime = video.getUpdateTime();
			// time receives updateTime as year-month-day text through TimeUtil, for display.
			video.setTime(TimeUtil.formatYMD(updateTime));
		}
		return schoolType;
	}
}
