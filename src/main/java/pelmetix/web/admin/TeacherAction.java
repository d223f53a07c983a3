/*
 * Spring MVC controller under /admin/teacher that lets a logged-in admin list, create, edit,
 * re-status and delete teachers, and open a teacher's page with its classrooms and calendar date
 * parts, plus a JSON endpoint that returns one teacher's courses on a chosen day. Most handlers
 * read "username" from the Shiro session and load the Admin through AdminDao. The admin's School
 * then scopes the queries, and the account named "admin" is listed without a school filter. Edits
 * and deletes by id first pass through otherSchool, which compares the teacher's school with the
 * current admin's. Handlers finish by redirecting to /admin/teacher, /admin/teacher/select or a
 * teacher's personage page.
 */
package pelmetix.web.admin;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;

import net.sf.json.JSONArray;

import pelmetix.apimodel.ApiClassRoomInfo;
import pelmetix.apimodel.DateClassRoom;
import pelmetix.dao.AdminDao;
import pelmetix.dao.ClassroomDao;
import pelmetix.dao.DayCourseDao;
import pelmetix.dao.MusicinstrumentDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.dao.TeacherDao;
import pelmetix.form.TeacherForm;
import pelmetix.model.Admin;
import pelmetix.model.Classroom;
import pelmetix.model.Daycourse;
import pelmetix.model.Musicinstrument;
import pelmetix.model.School;
import pelmetix.model.Singlecourse;
import pelmetix.model.Teacher;
import pelmetix.utils.TimeFormatUtil;
import pelmetix.utils.TimeUtil;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/admin/teacher")
public class TeacherAction {

    /**
     * DAOs are injected by Spring and hold no per-request state here; every handler re-loads the
     * entities it needs from them.
     */
    @Autowired
	private TeacherDao teacherDao;
    
    @Autowired
    private AdminDao adminDao;
    
    @Autowired
    private MusicinstrumentDao musicinstrumentDao;
    
    @Autowired
    private ClassroomDao classroomDao;
    
    @Autowired
    private DayCourseDao dayCourseDao;
    
    @Autowired
    private SinglecourseDao singlecourseDao;
	/**
	 * 管理员列出所以老师
	 * @param model
	 * @return
	 */
	@RequestMapping("")
	public String list(Model model){
		//获取当前管理员登录用户
        Subject currentUser = SecurityUtils.getSubject();
        //获取用户名
        String username = currentUser.getSession().getAttribute("username").toString();
        // The loaded admin is used only on the non-"admin" branch below, where its school supplies
        // the school id for the query.
        Admin admin=adminDao.findOneUsername(username);
		//加入管理员账号判断
		if(username.equals("admin")){
			//创建空数据
			List<Teacher> list=new ArrayList<Teacher>();
			//list所有教师信息
			List<Teacher> lists=teacherDao.findAll();
			// Teachers with a null school are dropped, so the page lists only teachers attached to
			// some school, even for the "admin" account.
			for (Teacher value : lists) {
				if(Objects.nonNull(value.getSchool())){
					list.add(value);
				}
			}
			model.addAttribute("teachers", list);	
		}else{
			// When the admin's school has no id, no "teachers" attribute is added and the view
			// renders without it.
			if(Objects.nonNull(admin.getSchool().getSchool_id())){
				//创建空数据
				List<Teacher> list=new ArrayList<Teacher>();
				//list同校所有老师信息
				List<Teacher> lists=teacherDao.schloolByTeacher(admin.getSchool().getSchool_id());
				for (Teacher value : lists) {
					if(Objects.nonNull(value.getSchool())){
						list.add(value);
					}
				}
				model.addAttribute("teachers", list);	
			}
		}
		return "admin/teacher/schoolteacher_list";
	}
	
	/**
	 * 教师详情
	 * @param teacher_id
	 * @return
	 */
	@RequestMapping("/particulars")
	public String particulars(Long teacher_id,Model model){
		// A null id leaves the model without "teachers"; a present id is passed straight to
		// findOne.
		if(Objects.nonNull(teacher_id)){
			model.addAttribute("teachers", teacherDao.findOne(teacher_id));	
		}
		return "admin/teacher/particulars_list";
	}
	
	/**
	 * 教师修改状态
	 * @param teacher_id
	 * @param model
	 * @return
	 */
	@RequestMapping("/updateStatus")
	public String updateStatus(Long teacher_id,Model model){
		model.addAttribute("teacher", teacherDao.findOne(teacher_id));
		return "admin/teacher_status_input";
	}
	
	/**
	 * 教师保存状态
	 * @param form
	 * @param bindingResult
	 * @return
	 */
	@RequestMapping("/save/status")
	public String saveStatus(@Valid TeacherForm form,BindingResult bindingResult,Model model){
		// The teacher is looked up only when the form carries an id. A missing id, an id findOne
		// resolves to null, or any validation error all lead to the error view with the binding
		// result.
		Teacher teacher = Objects.nonNull(form.getTeacher_id()) ? teacherDao.findOne(form.getTeacher_id()) : null;
		if(bindingResult.hasErrors() || Objects.isNull(teacher)){
			model.addAttribute("bindingResult", bindingResult);
			return "admin/op_error";
		}
		// Only the status is copied from the form; every other field keeps its stored value.
		teacher.setStatus(form.getStatus());
		teacherDao.save(teacher);
		return "redirect:/admin/teacher";
	}
	
	/**
	 * 删除教师
	 * @param teacher_id
	 * @return
	 */
	@RequestMapping("/delete")
	public String delete(Long teacher_id,Model model){
		if(Objects.nonNull(teacher_id)){
			// The school check runs before deletion and expects the id to resolve to a teacher; a
			// teacher of another school yields the hint page and nothing is deleted.
			if(otherSchool(teacherDao.findOne(teacher_id).getSchool())){
				model.addAttribute("feedback", "不能操作其他学校的老师");
				return "admin/hint";
			}
			teacherDao.delete(teacher_id);
		}
		return "redirect:/admin/teacher";
	}
	
	
	
	/**
	 * 管理员列出所以老师
	 * @param model
	 * @return
	 */
	@RequestMapping("/select")
	public String select(Model model){
		//获取当前管理员登录用户
        Subject currentUser = SecurityUtils.getSubject();
        //获取用户名
        String username = currentUser.getSession().getAttribute("username").toString();
        Admin admin=adminDao.findOneUsername(username);
		// School name and the full instrument list are added before the branch, so they are read
		// for the "admin" account as well.
		model.addAttribute("schoolname", admin.getSchool().getSchoolname());
		model.addAttribute("musicinstrument",musicinstrumentDao.findAll());
		//加入管理员账号判断
		if(username.equals("admin")){
			// Both queries pass 0 as their second argument; the "admin" account gets the unscoped
			// query, the others their own school's.
			List<Teacher> teachers = teacherDao.AllTeacher(0);
			model.addAttribute("teachers", teachers);
		}else{
			if(Objects.nonNull(admin.getSchool().getSchool_id())){
				List<Teacher> teachers = teacherDao.schloolAllTeacher(admin.getSchool().getSchool_id(),0);
				model.addAttribute("teachers", teachers);
			}
		}
		return "admin/teacher/teacher_list";
	}
	
	/**
	 * 添加，修改
	 * @param form
	 * @return
	 */
	@RequestMapping("/save")
	public String save(TeacherForm form,Model model){
		//获取当前管理员登录用户
        Subject currentUser = SecurityUtils.getSubject();
        //获取用户名
        String username = currentUser.getSession().getAttribute("username").toString();
        Admin admin=adminDao.findOneUsername(username);
		
		// strUrl depends on the branch. An edit of teacher_id 7 returns to
		// redirect:/admin/teacher/select/personage?teacher_id=7, and a new teacher returns to the
		// select list.
		Teacher teacher=null;
		String strUrl="";
		//老师id不为空为修改
		if(Objects.nonNull(form.getTeacher_id())){
			//再获取teacher，同方法update
			teacher = teacherDao.findOne(form.getTeacher_id());
			if(otherSchool(teacher.getSchool())){
				model.addAttribute("feedback", "不能操作其他学校的老师");
				return "admin/hint";
			}
			strUrl="redirect:/admin/teacher/select/personage?teacher_id="+form.getTeacher_id();
		}else{
			teacher = new Teacher();
			strUrl="redirect:/admin/teacher/select";			
		}
		
		// Each form instrument id is resolved with findOne, and the results replace the teacher's
		// whole instrument list in form order. The form's id list must be non-null for forEach.
		List<Musicinstrument> musicinstrumentList=new ArrayList<>();
		form.getMusicinstrment_id().forEach(musicinstrment_id->{
			Musicinstrument musicinstrument = musicinstrumentDao.findOne(musicinstrment_id);
			musicinstrumentList.add(musicinstrument);
		});
		//保存老师数据
		teacher.setNickname(form.getNickname());
		teacher.setPhone(form.getPhone());
		teacher.setSummary(form.getSummary());
		teacher.setSerialNumber(form.getSerialNumber());
		teacher.setMusicinstrumentList(musicinstrumentList);
		teacher.setVariety(form.getVariety());
		// The school is set to the current admin's school on both create and edit.
		teacher.setSchool(admin.getSchool());
		teacherDao.save(teacher);
		return strUrl;
	}
	
	/**
	 * 删除状态
	 * @param teacher_id
	 * @return
	 */
	@RequestMapping("/updateState")
	public String updateState(Long teacher_id){
		if(Objects.nonNull(teacher_id)){
			Teacher teacher = teacherDao.findOne(teacher_id);
			// State is set to 1 and the row is kept, unlike deleteMessage, which removes the
			// teacher through teacherDao.delete.
			teacher.setState(1);
			teacherDao.save(teacher);
		}
		return "redirect:/admin/teacher/select";
	}
	
	/**
	 * 更改状态
	 * @param form
	 * @return
	 */
	@RequestMapping("/update/status")
	public String updateStatus(TeacherForm form){
		// Unlike saveStatus, this path has no validation and no school check, and an id that does
		// not resolve is dereferenced directly.
		if(Objects.nonNull(form.getTeacher_id())){
			Teacher teacher = teacherDao.findOne(form.getTeacher_id());
			teacher.setStatus(form.getStatus());
			teacherDao.save(teacher);
		}
		return "redirect:/admin/teacher/select";
	}
	
	/**
	 * 删除教师信息
	 * @param teacher_id
	 * @return
	 */
	@RequestMapping("/deleteMessage")
	public String deleteMessage(Long teacher_id,Model model){
		if(Objects.nonNull(teacher_id)){
			// Same school guard as delete, but the redirect goes back to the select list instead
			// of /admin/teacher.
			if(otherSchool(teacherDao.findOne(teacher_id).getSchool())){
				model.addAttribute("feedback", "不能操作其他学校的老师");
				return "admin/hint";
			}
			teacherDao.delete(teacher_id);
		}
		return "redirect:/admin/teacher/select";
	}
	
	
	
	/**
	 * 教师个人信息
	 * @param teacher_id
	 * @param model
	 * @return
	 */
	@RequestMapping("/select/personage")
	public String selectPersonage(Long teacher_id,String dateStr,Model model){
		if(Objects.nonNull(teacher_id)){
			Teacher teacher = teacherDao.findOne(teacher_id);
			model.addAttribute("teacher", teacher);
			// Instrument ids come back as BigInteger and are narrowed with longValue before each
			// findOne.
			List<BigInteger> musicinstrment_id = teacherDao.findteacher_id(teacher_id);
			List<Musicinstrument> musicinstrument=new ArrayList<>();
			for (BigInteger value : musicinstrment_id) {
				Musicinstrument m=musicinstrumentDao.findOne(value.longValue());
				musicinstrument.add(m);
			}
			model.addAttribute("musicinstrument", musicinstrument);			
		}
		
		//获取当前管理员登录用户
        Subject currentUser = SecurityUtils.getSubject();
        //获取用户名
        String username = currentUser.getSession().getAttribute("username").toString();
        Admin admin=adminDao.findOneUsername(username);
        // Classrooms come from the logged-in admin's school, not from the viewed teacher's school.
        List<Classroom> classroomList = classroomDao.findBySchool(admin.getSchool().getSchool_id());
        
		List<ApiClassRoomInfo> apiClassRoomInfoList=new ArrayList<>();
        classroomList.forEach(classRoom->{
        	ApiClassRoomInfo apiClassRoomInfo=new ApiClassRoomInfo();
        	apiClassRoomInfo.setName(classRoom.getClassname());
        	apiClassRoomInfo.setId(classRoom.getClassroom_id());
        	apiClassRoomInfoList.add(apiClassRoomInfo);
        });
        
	       // Classroom names and ids are turned into a JSON array string and handed to the view as
	       // "apiClassRoomInfoList".
	       JSONArray jsonArray=null;
	       try {
				jsonArray=JSONArray.fromObject(apiClassRoomInfoList);
			} catch (Exception e) {
				e.printStackTrace();
			}
	       
	       // Without dateStr, the current date from TimeFormatUtil is used. Either string is cut
	       // by position: year at 0-4, month at 5-7, day at 8-10.
	       String date=null;
	       if(Objects.nonNull(dateStr)){
	    	   date=dateStr;
	       }else{
	    	   date=TimeFormatUtil.yearMonthDate();   
	       }
	       String month=null;
	       // The month's leading zero is stripped and one is subtracted, giving a zero-based
	       // month: "03" becomes "3" and then "2", while "11" becomes "10".
	       if(date.substring(5, 6).equals("0")){
	    	   month=date.substring(6, 7);
	       }else{
	    	   month=date.substring(5, 7);
	       }
	       model.addAttribute("year", date.substring(0,4));
	       model.addAttribute("month",Integer.parseInt(month)-1+"");
	       // The day is kept as two characters, leading zero included, so "05" stays "05".
	       model.addAttribute("dates", date.substring(8,10));
	       model.addAttribute("apiClassRoomInfoList", jsonArray.toString());
		return "admin/teacher/teacher_personage_list";
	}
	
	/**
	 * 根据用户选择日期切换
	 * @param date
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/select/date")
	public Map dateCalssRoom(@RequestParam String date,Long teacher_id){
		// The JSON response is a map with the single key "dateCoure", holding an empty list when
		// no day matches.
		Map<String,List<DateClassRoom>> map=new HashMap<>();
		String newdate=TimeUtil.formatString(date);
	    List<DateClassRoom> dateClassRoomList=new ArrayList<>();
    	Daycourse daycourse=null;
    	// All day courses are scanned, comparing each date's toString with the string from
    	// TimeUtil.formatString. The first match wins; with no match the list stays empty.
    	List<Daycourse> all = dayCourseDao.findAll();
    	for(int i=0;i<all.size();i++){
    		if(all.get(i).getDate().toString().equals(newdate)){
    			daycourse=all.get(i);
    			break;
    		}
    	}
    	if(Objects.nonNull(daycourse)){
    		List<Singlecourse> listSinglecourse = singlecourseDao.findByTeacherAndDaycourse(teacher_id,daycourse.getDaycourse_id());
    		// Courses are put into Singlecourse's natural ordering before conversion.
    		Collections.sort(listSinglecourse);
    		
    			listSinglecourse.forEach(valuesday->{
 		    	   DateClassRoom dateClassRoom=new DateClassRoom();
 		    	   dateClassRoom.setId(valuesday.getSinglecourse_id());
 		    	   dateClassRoom.setClassRoomId(valuesday.getClassroom().getClassroom_id());
 		    	   dateClassRoom.setStart(TimeFormatUtil.HHmm(valuesday.getStarttime().toString()));
 		    	   dateClassRoom.setEnd(TimeFormatUtil.HHmm(valuesday.getEndtime().toString()));
 		    	   String musicinstrumentName="";
 		    	   // The instrument name stays empty when the grade has no instrument id or the id
 		    	   // does not resolve; otherwise findOne is called a second time to read the name.
 		    	   if(Objects.nonNull(valuesday.getGrade().getMusicinstrment_id())&&Objects.nonNull(musicinstrumentDao.findOne(valuesday.getGrade().getMusicinstrment_id()))){
 		    		   musicinstrumentName=musicinstrumentDao.findOne(valuesday.getGrade().getMusicinstrment_id()).getName();
 		    	   }
 		    	   dateClassRoom.setName(musicinstrumentName);
 		    	   dateClassRoom.setAge(valuesday.getGrade().getGradleAge());
 		    	   dateClassRoom.setPeriods(valuesday.getGrade().getPeriods());
 		    	   // count defaults to 1 and is replaced by getOrders of the course referenced by
 		    	   // singid when that id resolves.
 		    	   int count=1;
 		    	   if(Objects.nonNull(singlecourseDao.findOne(valuesday.getSingid()))){
 		    		   count=singlecourseDao.findOne(valuesday.getSingid()).getOrders();
 		    	   }
 		    	   dateClassRoom.setCount(count);
 		    	   dateClassRoom.setTeachername(valuesday.getTeacher().getNickname());
 		    	   dateClassRoomList.add(dateClassRoom);
 		       });
    	}
        map.put("dateCoure", dateClassRoomList);
		return map;
	}
	
	
	/**
	 * 按日期获取当天全部课程信息
	 * @param date
	 * @return
	 */
	private Map dateCalssRoom(@RequestParam String date){
		// Builds the same "dateCoure" map as the endpoint above, but takes every course of the day
		// via findday instead of one teacher's courses.
		Map<String,List<DateClassRoom>> map=new HashMap<>();
		String newdate=TimeUtil.formatString(date);
	    List<DateClassRoom> dateClassRoomList=new ArrayList<>();
    	Daycourse daycourse=null;
    	List<Daycourse> all = dayCourseDao.findAll();
    	for(int i=0;i<all.size();i++){
    		if(all.get(i).getDate().toString().equals(newdate)){
    			daycourse=all.get(i);
    			break;
    		}
    	}
    	if(Objects.nonNull(daycourse)){
    		List<Singlecourse> listSinglecourse = singlecourseDao.findday(daycourse.getDaycourse_id());
    		Collections.sort(listSinglecourse);
    		
    			listSinglecourse.forEach(valuesday->{
 		    	   DateClassRoom dateClassRoom=new DateClassRoom();
 		    	   dateClassRoom.setId(valuesday.getSinglecourse_id());
 		    	   dateClassRoom.setClassRoomId(valuesday.getClassroom().getClassroom_id());
 		    	   dateClassRoom.setStart(TimeFormatUtil.HHmm(valuesday.getStarttime().toString()));
 		    	   dateClassRoom.setEnd(TimeFormatUtil.HHmm(valuesday.getEndtime().toString()));
 		    	   String musicinstrumentName="";
 		    	   if(Objects.nonNull(musicinstrumentDao.findOne(valuesday.getGrade().getMusicinstrment_id()))){
 		    		   musicinstrumentName=musicinstrumentDao.findOne(valuesday.getGrade().getMusicinstrment_id()).getName();
 		    	   }
 		    	   dateClassRoom.setName(musicinstrumentName);
 		    	   dateClassRoom.setAge(valuesday.getGrade().getGradleAge());
 		    	   dateClassRoom.setPeriods(valuesday.getGrade().getPeriods());
 		    	   int count=1;
 		    	   if(Objects.nonNull(singlecourseDao.findOne(valuesday.getSingid()))){
 		    		   count=singlecourseDao.findOne(valuesday.getSingid()).getOrders();
 		    	   }
 		    	   dateClassRoom.setCount(count);
 		    	   dateClassRoom.setTeachername(valuesday.getTeacher().getNickname());
 		    	   dateClassRoomList.add(dateClassRoom);
 		       });
    	}
        map.put("dateCoure", dateClassRoomList);
		return map;
	}
	
	/**
	 * 老师头像上传
	 * @param form
	 * @return
	 */
	@RequestMapping("/head/save")
	public String headSave(TeacherForm form){
		// Only the head icon is copied. Without a teacher id nothing is saved and the redirect
		// goes to the select list.
		String strURL="";
		if(Objects.nonNull(form.getTeacher_id())){
			Teacher teacher = teacherDao.findOne(form.getTeacher_id());
			teacher.setHeadicon(form.getHeadicon());
			teacherDao.save(teacher);
			strURL="redirect:/admin/teacher/select/personage?teacher_id="+form.getTeacher_id();
		}else{
			strURL="redirect:/admin/teacher/select";
		}
		return strURL;
	}

	/**
	 * 有学校的管理员只能操作本校的老师（没有学校的管理员不受限）
	 */
	private boolean otherSchool(School school){
		// Each call loads the admin again from the session username and leaves the decision to
		// Admin.otherSchool.
		return adminDao.findOneUsername(SecurityUtils.getSubject().getSession().getAttribute("username").toString()).otherSchool(school);
	}
}
