/*
 * Serves the admin pages that manage courseware templates: course records of the template type,
 * the Coursesimple entries attached to each course, and the images uploaded for them. Requests
 * move between the list, input and save handlers by redirect, passing singlecourse_id and
 * coursesimple_id in the query string so each page knows which course or entry it belongs to.
 * Every image upload goes through updateHead, which rejects empty files and returns the stored
 * URL. headImgUpload and audioplUpload then use the form's urlType to choose which entity and
 * field receive that URL. The injected DAOs are the only state the handlers share.
 */
package pelmetix.web.admin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;

import pelmetix.dao.AudioBaseDao;
import pelmetix.dao.CoursesimpleDao;
import pelmetix.dao.ItempageDao;
import pelmetix.dao.PulicourseDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.form.CoursesimpleForm;
import pelmetix.form.FileForm;
import pelmetix.form.SinglecourseForm;
import pelmetix.model.Audiobase;
import pelmetix.model.Coursesimple;
import pelmetix.model.Itempage;
import pelmetix.model.Pulicourse;
import pelmetix.model.Singlecourse;
import pelmetix.utils.OSSClientUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * PC端课件管理
 */
@Controller
@RequestMapping(value = "/admin/kejianTemplate")
public class KeJianTemplateAction {
	
    @Autowired
    private SinglecourseDao singlecourseDao;
    
    @Autowired
    private CoursesimpleDao coursesimpleDao;
    
    @Autowired
    private AudioBaseDao audioBaseDao;
    
    @Autowired
    private PulicourseDao pulicourseDao;
    
    @Autowired
    private ItempageDao itempageDao;
    
    /**
     * Shows every Singlecourse of the template type. It uses the same query and view as
     * listeducation, so the two paths give the same page.
     */
    @RequestMapping("")
    public String list(Model model) {
    	model.addAttribute("educationCoursesimple", singlecourseDao.findAllByType(Singlecourse.TYPE_KEJIAN_TEMPLATE));
        return "admin/course_template_education_list";
    }
    
    @RequestMapping(value = "/education")
    public String listeducation(Model model) {
		model.addAttribute("educationCoursesimple",singlecourseDao.findAllByType(Singlecourse.TYPE_KEJIAN_TEMPLATE));
        return "admin/course_template_education_list";
    }
    
    /**
     * Loads one course and the Coursesimple, Audiobase and Pulicourse lists found for its id.
     * saveeducation, saveexisting and deleteeducation all redirect back to this page.
     */
    @RequestMapping(value = "/educationCoursesimple")
    public String listeducationCoursesimple(Long singlecourse_id, Model model){
        // 通识教育
        model.addAttribute("singlecourse", singlecourseDao.findOne(singlecourse_id));
        model.addAttribute("coursesimple", coursesimpleDao.findByCoursesimple(singlecourse_id));
        model.addAttribute("audiobase", audioBaseDao.findByAudiobase(singlecourse_id));
        model.addAttribute("pulicourse", pulicourseDao.findByPulicourse(singlecourse_id));
        return "admin/kejian_template_education_list";
    }
    
    @RequestMapping("/input")
    public String input(Long singlecourse_id, Long coursesimple_id, Model model) {
    	// When no coursesimple_id is given, a new Coursesimple tied to the course is saved at
    	// once, so the input page has an id to post back. Each such visit therefore adds another
    	// row. getOne gives a JPA reference to the course without loading it.
    	Coursesimple coursesimple;
    	if (Objects.nonNull(coursesimple_id)) {
			coursesimple = coursesimpleDao.findOne(coursesimple_id);
		} else {
			coursesimple = new Coursesimple();
			coursesimple.setSinglecourse(singlecourseDao.getOne(singlecourse_id));
			coursesimpleDao.save(coursesimple);
		}
        model.addAttribute("coursesimple", coursesimple);
        return "admin/kejian_input";
    }
    
    @RequestMapping("/inputeducation")
    public String inputeducation(Long singlecourse_id, Long coursesimple_id, Model model) {
    	// Uses the same create-or-load step as input but renders the education input view.
    	// headImgUpload redirects here after storing an image, so the form reopens on the same
    	// entry.
    	Coursesimple coursesimple;
    	if (Objects.nonNull(coursesimple_id)) {
			coursesimple = coursesimpleDao.findOne(coursesimple_id);
		} else {
			coursesimple = new Coursesimple();
			coursesimple.setSinglecourse(singlecourseDao.getOne(singlecourse_id));
			coursesimpleDao.save(coursesimple);
		}
        model.addAttribute("coursesimple", coursesimple);
        return "admin/kejian_template_education_input";
    }
    
    @RequestMapping(value = "/inputexisting")
    public String inputexisting(Long singlecourse_id,Model model){
    	// The Coursesimple is left unsaved and only carries the target course. It is shown with
    	// the distinct existing entries of each kind, so the admin can pick entries for
    	// saveexisting to copy.
    	Coursesimple coursesimple = new Coursesimple();
		coursesimple.setSinglecourse(singlecourseDao.getOne(singlecourse_id));
	    model.addAttribute("coursesimple", coursesimple);
		model.addAttribute("coursesimples", coursesimpleDao.findDistincrCoursesimple());
		model.addAttribute("audiobase", audioBaseDao.findDistincrCoursesimple());
		model.addAttribute("pulicourse", pulicourseDao.findDistincrCoursesimple());
        return "admin/kejian_template_existing_input";
    }
    
    @RequestMapping("/save")
    public String save(@Valid CoursesimpleForm form) {
    	// Nothing is persisted here; the handler only picks the editor for the chosen type. Type 0
    	// goes to the bs input, 2 to audio/video and 3 to the general-education editor. Any other
    	// type, such as 1, leaves url null.
    	String url = null;
        if (form.getType() == 0) {
        	url= "redirect:/admin/kejian/bs/input?singlecourse_id=" + form.getSinglecourse_id();
		} else if (form.getType() == 2) {
			// 音视频
			url= "redirect:/admin/kejian/ysp/input?singlecourse_id=" + form.getSinglecourse_id();
		} else if (form.getType() == 3) {
			// 通识
			url= "redirect:/admin/kejian/pl/input?singlecourse_id=" + form.getSinglecourse_id();
		}
        return url;
    }
    
    @RequestMapping("/saveeducation")
    public String saveeducation(@Valid CoursesimpleForm form) {
    	Coursesimple coursesimple;
    	Long singlecourse_id;
    	// When editing, the course id for the redirect is read from the stored entry rather than
    	// from the form, so the page returns to the course that owns the entry. For a new entry,
    	// the form's singlecourse_id is both the owner and the redirect target.
    	if (Objects.nonNull(form.getCoursesimple_id())) {
    		coursesimple = coursesimpleDao.findOne(form.getCoursesimple_id());
    		singlecourse_id = coursesimple.getSinglecourse().getSinglecourse_id();
		} else {
			coursesimple = new Coursesimple();
			coursesimple.setSinglecourse(singlecourseDao.findOne(form.getSinglecourse_id()));
			singlecourse_id = form.getSinglecourse_id();
		}
    	// Name, type and both image fields are overwritten from the form on every save, so a field
    	// missing from the form sets the stored value to null.
    	coursesimple.setName(form.getName());
    	coursesimple.setType(form.getType());
    	coursesimple.setImage(form.getImage());
    	coursesimple.setImgurl(form.getImgurl());
    	coursesimpleDao.save(coursesimple);
        return "redirect:/admin/kejianTemplate/educationCoursesimple?singlecourse_id=" + singlecourse_id;
    }
    
    @RequestMapping("/saveexisting")
	public String saveexisting(SinglecourseForm form,BindingResult bindingResult){
	    // Each selected entry is copied into a new Coursesimple under the target course. Only
	    // name, type, image and imgurl are carried over. The originals are left as they were and
	    // keep their own course, and an id listed twice yields two copies.
	    Singlecourse singlecourse = singlecourseDao.findOne(form.getSinglecourse_id());
		form.getCoursesimple_id().forEach(coursesimple_id -> {
		    Coursesimple coursesimpleCopy = new Coursesimple();
			Coursesimple coursesimple = coursesimpleDao.findOne(coursesimple_id);
			coursesimpleCopy.setName(coursesimple.getName());
			coursesimpleCopy.setType(coursesimple.getType());
			coursesimpleCopy.setImage(coursesimple.getImage());
			coursesimpleCopy.setImgurl(coursesimple.getImgurl());
			coursesimpleCopy.setSinglecourse(singlecourse);
			coursesimpleDao.save(coursesimpleCopy);
		});
		return "redirect:/admin/kejianTemplate/educationCoursesimple?singlecourse_id=" + form.getSinglecourse_id();
	}
    
    @RequestMapping("/delete")
    public String delete(Long coursesimple_id) {
        // Without an id nothing is deleted, and either way the request returns to the template
        // list.
        if (Objects.nonNull(coursesimple_id)) {
        	coursesimpleDao.delete(coursesimple_id);
		}
        return "redirect:/admin/kejianTemplate";
    }
    
    @RequestMapping("/deleteCousereducation")
    public String deleteCousereducation(Long singlecourse_id) {
    	// Removes the whole course record by id, then goes back to the course list.
    	if (Objects.nonNull(singlecourse_id)) {
    		singlecourseDao.delete(singlecourse_id);
		}
        return "redirect:/admin/kejianTemplate/education";
    }
    
    @RequestMapping("/deleteeducation")
    public String deleteeducation(Long coursesimple_id) {
    	// The owning course id is read before the delete because the entry, and its link to the
    	// course, is gone afterwards and the redirect needs it.
    	Coursesimple coursesimple= coursesimpleDao.findOne(coursesimple_id);
    	Long singlecourse_id = coursesimple.getSinglecourse().getSinglecourse_id();
    	if (Objects.nonNull(coursesimple_id)) {
    		coursesimpleDao.delete(coursesimple_id);
		}
        return "redirect:/admin/kejianTemplate/educationCoursesimple?singlecourse_id=" + singlecourse_id;
    }
    
    /**
	 * 封面上传
	 */
	@RequestMapping(value = "/select/image")
	public String selectimage( Long coursesimple_id, Model model) {
	    // Opens the shared upload page with urlType image, which headImgUpload later maps to the
	    // cover field of this entry.
	    model.addAttribute("singlecourse_id", coursesimpleDao.findOne(coursesimple_id).getSinglecourse().getSinglecourse_id());
	    model.addAttribute("coursesimple_id",coursesimple_id);
	    model.addAttribute("urlType","image");
	    return "admin/kejian_file_uploading";
	}
	
	/**
	 * 图片上传
	 */
	@RequestMapping(value = "/select/imgurl")
	public String selectimgurl( Long coursesimple_id, Model model) {
	    model.addAttribute("singlecourse_id", coursesimpleDao.findOne(coursesimple_id).getSinglecourse().getSinglecourse_id());
	    model.addAttribute("coursesimple_id",coursesimple_id);
	    // Opens the same page with urlType imgurl, which headImgUpload writes to the imgurl field
	    // instead of the cover.
	    model.addAttribute("urlType","imgurl");
	    return "admin/kejian_file_uploading";
	}

	 /**
	 * 课件图片上传
	 */
	@RequestMapping(value = "/uploading/picture")
	public String headImgUpload(FileForm form, Model model) throws IOException {
			String stirngURL = null;
			String url = null;
			String fileType ="Picture";
			// The file is uploaded before any entity is touched. An empty or missing file makes
			// updateHead throw, and the hint page shows its message with nothing saved.
			try {
				url = updateHead(form.getUploadPath(),fileType);
			} catch (IOException e1) {
				e1.printStackTrace();
				model.addAttribute("feedback", e1.getMessage());
				return "admin/hint";
			}
			// 封面
			if (form.getUrlType().equals("image")) {
				Coursesimple coursesimple;
	    		if (Objects.nonNull(form.getCoursesimple_id())) {
	    			coursesimple = coursesimpleDao.findOne(form.getCoursesimple_id());
				} else {
					coursesimple = new Coursesimple();
					coursesimple.setSinglecourse(singlecourseDao.getOne(form.getSinglecourse_id()));
				}
				coursesimple.setImage(url);
				coursesimpleDao.save(coursesimple);
	    		stirngURL ="redirect:/admin/kejianTemplate/inputeducation?coursesimple_id=" + coursesimple.getCoursesimple_id() +"&singlecourse_id=" +form.getSinglecourse_id();
	    	} else if (form.getUrlType().equals("imgurl")) {
	    		Coursesimple coursesimple;
	    		if (Objects.nonNull(form.getCoursesimple_id())) {
	    			coursesimple = coursesimpleDao.findOne(form.getCoursesimple_id());
				} else {
					coursesimple = new Coursesimple();
					coursesimple.setSinglecourse(singlecourseDao.getOne(form.getSinglecourse_id()));
				}
	    		coursesimple.setImgurl(url);
	    		coursesimpleDao.save(coursesimple);
	    		stirngURL ="redirect:/admin/kejianTemplate/inputeducation?coursesimple_id=" + coursesimple.getCoursesimple_id() +"&singlecourse_id=" +form.getSinglecourse_id();
	    	} else if (form.getUrlType().equals("bsimgurl")) {
	    		Coursesimple coursesimple;
	    		if (Objects.nonNull(form.getCoursesimple_id())) {
	    			coursesimple = coursesimpleDao.findOne(form.getCoursesimple_id());
				} else {
					coursesimple = new Coursesimple();
					coursesimple.setSinglecourse(singlecourseDao.getOne(form.getSinglecourse_id()));
				}
	    		coursesimple.setImgurl(url);
	    		coursesimpleDao.save(coursesimple);
	    		stirngURL ="redirect:/admin/kejian/bs/input?coursesimple_id=" + coursesimple.getCoursesimple_id() +"&singlecourse_id=" +form.getSinglecourse_id();
	    	}
	    	// 音视频
	    	if (form.getUrlType().equals("yspimgurl")) {
	    		Audiobase audiobase;
				if (Objects.nonNull(form.getCoursesimple_id())) {
					audiobase = audioBaseDao.findOne(form.getCoursesimple_id());
				} else {
					audiobase = new Audiobase();
					audiobase.setSinglecourse(singlecourseDao.getOne(form.getSinglecourse_id()));
				}
				audiobase.setImgurl(url);
				audioBaseDao.save(audiobase);
				stirngURL ="redirect:/admin/kejian/ysp/input?audiobase_id=" + audiobase.getAudiobase_id() +"&singlecourse_id=" +form.getSinglecourse_id();
	    	}
	    	// 通识
	    	if (form.getUrlType().equals("plimgurl")) {
	    		Pulicourse pulicourse;
	    		if (Objects.nonNull(form.getCoursesimple_id())) {
	    			pulicourse = pulicourseDao.findOne(form.getCoursesimple_id());
				} else {
					pulicourse = new Pulicourse();
					pulicourse.setSinglecourse(singlecourseDao.getOne(form.getSinglecourse_id()));
				}
	    		pulicourse.setImgurl(url);
	    		pulicourseDao.save(pulicourse);
	    		stirngURL ="redirect:/admin/kejian/pl/input?pulicourse_id=" + pulicourse.getPulicourse_id() +"&singlecourse_id=" +form.getSinglecourse_id();
	    	}
			// A new Audiobase in this case hangs off the Pulicourse chosen by pulicourse_id, not
			// off a course. The redirect reads the pulicourse back from the entity, so an existing
			// Audiobase must already have one.
			if (form.getUrlType().equals("plAVimgurl")) {
	    		Audiobase audiobase;
				if (Objects.nonNull(form.getCoursesimple_id())) {
					audiobase = audioBaseDao.findOne(form.getCoursesimple_id());
				} else {
					audiobase = new Audiobase();
					audiobase.setPulicourse(pulicourseDao.getOne(form.getPulicourse_id()));
				}
				audiobase.setImgurl(url);
				audioBaseDao.save(audiobase);
				stirngURL = "redirect:/admin/kejian/pl/audio/input?pulicourse_id=" + audiobase.getPulicourse().getPulicourse_id();
			}
			// Each pageimgurl upload adds a new Itempage to the Pulicourse whose id is in
			// coursesimple_id. Without that id, the image is uploaded but no Itempage is recorded.
			if (form.getUrlType().equals("pageimgurl")) {
				if (Objects.nonNull(form.getCoursesimple_id())) {
					Itempage itempage = new Itempage();
					itempage.setPulicourse(pulicourseDao.findOne(form.getCoursesimple_id()));
					itempage.setImage(url);
					itempageDao.save(itempage);
				}
				stirngURL ="redirect:/admin/kejian/pl/itmpage/input?pulicourse_id=" + form.getCoursesimple_id();
	    	}
			return stirngURL;
	}
	
	/**
	 * A null or zero-byte file throws IOException, and its message is what the callers show the
	 * admin. Otherwise a new OSSClientUtil uploads the file under fileType (Picture or Video in
	 * this class), and callers store the URL it returns.
	 */
	public String updateHead(MultipartFile file,String fileType) throws IOException {
        if (file != null && file.getSize() > 0) {
            // 上传文件，获取访问路径
            OSSClientUtil ossClientUtil = new OSSClientUtil();
            String url = ossClientUtil.uploadImg2Oss(file,fileType);
            return url;
        }
        throw new IOException("文件不能为空");
    }
	
	// 封面图片上传
	 @RequestMapping(value = "/uploading/pic")
	 @ResponseBody
	public Map imgUpload(@RequestParam(value = "pic", required = false) MultipartFile pic) throws IOException {
		// Returns a JSON map for an upload widget, holding either imgurl on success or msg with
		// the error text; nothing is saved. The part is optional, so a request without pic reaches
		// updateHead as null and gets msg.
		Map map = new HashMap();
		String url = null;
		String fileType = "Picture";
		try {
			url = updateHead(pic,fileType);
		} catch (IOException e1) {
			e1.printStackTrace();
			map.put("msg", e1.getMessage());
			return map;
		}
		map.put("imgurl", url);
		return map;

	}
	 
	 //多媒体和音视频上传
	 @RequestMapping(value = "/uploading/audioandpl")
	 @ResponseBody
	 public Map audioplUpload(FileForm form) throws IOException {
			// Works in two steps. The first block uploads the picture types and puts imgurl in the
			// map, and the chain below saves that same url into the matching entity. plAVimgurl
			// and yspimgurl are not in the first block, so each uploads its own file in the second
			// step.
			Map map = new HashMap();
			String url = null;
	        // 通识课封面及其他图片
	    	if (form.getUrlType().equals("plimgurl") || form.getUrlType().equals("image") || form.getUrlType().equals("imgurl") || form.getUrlType().equals("pageimgurl")) {
	    		String fileType = "Picture";
				try {
					url = updateHead(form.getUploadPath(),fileType);
				} catch (IOException e) {
					e.printStackTrace();
					map.put("msg", e.getMessage());
					return map;
				}
	    		map.put("imgurl",url);
			}	    	
	    	// 通识课多媒体封面和音视频
	    	if (form.getUrlType().equals("plAVimgurl")) {
	    		// A multimedia upload is stored with type Video, and the same URL is returned
	    		// under three keys: audiourl, audiobaseaudiourl and imgurl. This branch updates no
	    		// entity.
	    		String fileType = "Video";
				try {
					url = updateHead(form.getUploadPath(),fileType);
				} catch (IOException e) {
					e.printStackTrace();
					map.put("msg", e.getMessage());
					return map;
				}
	    		map.put("audiourl",url);
	    		map.put("audiobaseaudiourl",url);
	    		map.put("imgurl",url);
	    	}else
	    	// 音视频封面
	    	if (form.getUrlType().equals("yspimgurl")) {
	    		String fileType = "Picture";
				try {
					url = updateHead(form.getUploadPath(),fileType);
				} catch (IOException e) {
					e.printStackTrace();
					map.put("msg", e.getMessage());
					return map;
				}
	    		Audiobase audiobase;
				// As in headImgUpload, coursesimple_id is reused here as the Audiobase id.
				if (Objects.nonNull(form.getCoursesimple_id())) {
					audiobase = audioBaseDao.findOne(form.getCoursesimple_id());
				} else {
					audiobase = new Audiobase();
					audiobase.setSinglecourse(singlecourseDao.getOne(form.getSinglecourse_id()));
				}
				audiobase.setImgurl(url);
				audioBaseDao.save(audiobase);
	    	} else
	    	// 封面
	    	if (form.getUrlType().equals("image")) {
	    		// The image, imgurl, plimgurl and pageimgurl branches rely on the url set by the
	    		// first block, so each file is uploaded only once.
	    		Coursesimple coursesimple;
	    		if (Objects.nonNull(form.getCoursesimple_id())) {
	    			coursesimple = coursesimpleDao.findOne(form.getCoursesimple_id());
				} else {
					coursesimple = new Coursesimple();
					coursesimple.setSinglecourse(singlecourseDao.getOne(form.getSinglecourse_id()));
				}
				coursesimple.setImage(url);
				coursesimpleDao.save(coursesimple);
	    	} else if (form.getUrlType().equals("imgurl")) {
	    		Coursesimple coursesimple;
	    		if (Objects.nonNull(form.getCoursesimple_id())) {
	    			coursesimple = coursesimpleDao.findOne(form.getCoursesimple_id());
    			} else {
    				coursesimple = new Coursesimple();
    				coursesimple.setSinglecourse(singlecourseDao.getOne(form.getSinglecourse_id()));
    			}
	    		coursesimple.setImgurl(url);
	    		coursesimpleDao.save(coursesimple);
	    	} else if (form.getUrlType().equals("plimgurl")) {
	    		Pulicourse pulicourse;
	    		if (Objects.nonNull(form.getCoursesimple_id())) {
	    			pulicourse = pulicourseDao.findOne(form.getCoursesimple_id());
				} else {
					pulicourse = new Pulicourse();
					pulicourse.setSinglecourse(singlecourseDao.getOne(form.getSinglecourse_id()));
				}
	    		pulicourse.setImgurl(url);
	    		pulicourseDao.save(pulicourse);
	    	} else if (form.getUrlType().equals("pageimgurl")) {
				// As in headImgUpload, an Itempage is added only when an id is given.
				if (Objects.nonNull(form.getCoursesimple_id())) {
					Itempage itempage = new Itempage();
					itempage.setPulicourse(pulicourseDao.findOne(form.getCoursesimple_id()));
					itempage.setImage(url);
					itempageDao.save(itempage);
				}
	    	}
			return map;

		}
		
}
