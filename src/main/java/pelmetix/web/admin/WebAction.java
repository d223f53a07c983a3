/*
 * Spring MVC controller for the admin pages that manage site videos, news, WebTeseCourse entries,
 * schools, teachers and the stored image and video records. Each list handler reads every row from
 * its DAO and puts it in the model for a named view. Each save, update or delete handler changes
 * rows and then redirects to the matching list URL, so a reload after a post does not repeat the
 * change. Videos, WebTeseCourse entries and teachers can link to Webschool rows, and deleting a
 * school first unlinks it from its videos. New media URLs are recorded through imgVideoService,
 * and the images and videos pages list and delete those records.
 */
package pelmetix.web.admin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;
import javax.validation.Valid;

import pelmetix.dao.Imgvideodao;
import pelmetix.dao.NewsDao;
import pelmetix.dao.WebSchoolsDao;
import pelmetix.dao.WebTeacherDao;
import pelmetix.dao.WebTeseCourseDao;
import pelmetix.dao.WebVideoDao;
import pelmetix.form.TeseCourseForm;
import pelmetix.form.VideoForm;
import pelmetix.form.WebSchoolForm;
import pelmetix.form.WebTeacherForm;
import pelmetix.service.ImgVideoService;
import pelmetix.webmodel.News;
import pelmetix.webmodel.WebTeacher;
import pelmetix.webmodel.WebTeseCourse;
import pelmetix.webmodel.WebVideo;
import pelmetix.webmodel.Webschool;

import org.apache.http.util.TextUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/admin/web")
public class WebAction {

    @Autowired
    private WebVideoDao webVideoDao;
    @Autowired
    private NewsDao newsDao;
    @Autowired
    private WebTeseCourseDao webTeseCourseDao;
    @Autowired
    private WebSchoolsDao webSchoolsDao;
    @Autowired
    private WebTeacherDao webTeacherDao;
    @Autowired
   private  Imgvideodao imgvideoDao;
    @Resource
    ImgVideoService imgVideoService;

    @RequestMapping("/video")
    public String video(Model model) {
        // Gives the view every video row, with no filtering or paging.
        List<WebVideo> all=webVideoDao.findAll();
        model.addAttribute("webVideo",all);
        return "admin/web/web_video";
    }

    @RequestMapping("/video/delete")
    public String videoDelete(Long video_id) {
        // A request without video_id skips the delete and still redirects back to the list.
        if(Objects.nonNull(video_id))
        webVideoDao.delete(video_id);

        return "redirect:/admin/web/video";
    }

    @RequestMapping("/news")
    public String news(Model model) {
       model.addAttribute("news",newsDao.findAll());
       return "admin/web/web_news";
    }

    @RequestMapping("/lunbo")
    public String lunbo(Model model) {
        // Renders its view with no model data.
        return "admin/web/web_lunbo";
    }

    public Boolean savenews(@Valid News news){
        newsDao.save(news);
        return  true;
    }



    @RequestMapping("/video/save")
    public String saveYsp(@Valid VideoForm form) {
        // Either an existing row loaded by id or a new entity, so the same form handles both
        // create and edit.
        WebVideo webVideo;
        // videoid 为 -1 时新建
        if(form.getVideoid()!=-1){
            webVideo = webVideoDao.findOne(form.getVideoid());
        }else{
            webVideo=new WebVideo();
        }
        webVideo.setName(form.getName());
        webVideo.setImgurl(form.getImgurl());
        webVideo.setType(form.getType());
        // Only types 1, 2 and 3 change the assistant label; any other type keeps the label the
        // entity already had.
        if(form.getType()==3){
            webVideo.setAssistant(form.getSchooltype());
        }else if(form.getType()==1){
            webVideo.setAssistant("主页");
        }else if(form.getType()==2){
            // Assumes getWebschoollist() is non-null for both new and loaded videos.
            webVideo.getWebschoollist().clear();
            if(form.getSchoolid().length>0){
                String[] ids=form.getSchoolid();
                for (String schoolid:ids){
                    // Blank ids are skipped; a non-numeric id makes Long.parseLong throw, and the
                    // video is not saved.
                    if (!TextUtils.isEmpty(schoolid)) {
                        Webschool one = webSchoolsDao.findOne(Long.parseLong(schoolid));
                        if(one!=null){
                            // The list was cleared above, so an edited video links only the
                            // schools chosen now.
                            webVideo.getWebschoollist().add(one);
                            webVideo.setAssistant("学校->"+form.getSchooltype());
                            webVideo.setSchooltype(form.getSchooltype());
                        }else {
                            // Each id in turn overwrites the label, so the last id processed
                            // decides it: for ids {"4","9"} where only 4 exists, school 4 is
                            // linked but the label ends as the plain school label.
                            webVideo.setAssistant("学校");
                        }
                    }
                }
            }
        }
        // The URL is copied even when blank, but only a non-blank URL is recorded in the media
        // store.
        webVideo.setUrl(form.getAudiobaseaudiourl());
        if (!TextUtils.isEmpty(form.getAudiobaseaudiourl())) {
            //保存video记录
            imgVideoService.saveVideo(form.getAudiobaseaudiourl());
        }
        WebVideo savevideo = webVideoDao.save(webVideo);
        return "redirect:/admin/web/video";
    }

    /**
     * 特色课程
     */
    @RequestMapping("/tesecourse")
    public String tesecourse(Model model) {
        List<WebTeseCourse> teseCourseList = webTeseCourseDao.findAll();
        // On an empty table the attribute is left unset rather than set to an empty list.
        if (teseCourseList != null && teseCourseList.size() > 0) {
            model.addAttribute("webTeseCourse", teseCourseList);
        }
        return "admin/web/web_tesecourse";
    }

    //特色课程
    @RequestMapping("/tesecoursejson")
    @ResponseBody
    public Map getAll() {
        // JSON body of the form {"list": [...]}, which is empty when there are no rows.
        Map map = new HashMap();
        List<WebTeseCourse> teseCourseList = webTeseCourseDao.findAll();
        map.put("list", teseCourseList);
        return map;
    }
    @RequestMapping("/tesecourse/save")
    public String tesecourseSave(@Valid TeseCourseForm form){

        // Always inserts a new row; edits go through /tesecourse/update.
        WebTeseCourse webTeseCourse = new WebTeseCourse();
        webTeseCourse.setName(form.getName());
        webTeseCourse.setIcon(form.getIcon());
        if (!TextUtils.isEmpty(form.getIcon())) {
            //保存图片记录
            imgVideoService.saveImg(form.getIcon());
        }
        webTeseCourse.setTitle(form.getTitle());
        webTeseCourse.setSummary(form.getSummary());
        webTeseCourse.setSummaryimg(form.getSummaryimg());
        if (!TextUtils.isEmpty(form.getSummaryimg())) {
            //保存图片记录
            imgVideoService.saveImg(form.getSummaryimg());
        }
        webTeseCourse.setTag(form.getTag());
        webTeseCourse.setType(form.getType());
        // The type check comes after the school lookup, so type 1 clears any school even when
        // school_id was sent.
        if (null != form.getSchool_id()) {
            Webschool Webschool1 = webSchoolsDao.findOne(form.getSchool_id());
            webTeseCourse.setWebschool(Webschool1);
        }
        if (form.getType() == 1) {
            webTeseCourse.setWebschool(null);
        }
        webTeseCourseDao.save(webTeseCourse);
        return "redirect:/admin/web/tesecourse";
    }
    @RequestMapping("/tesecourse/delete")
    public String tesecourseDelete(Long id) {
        if(Objects.nonNull(id))
        webTeseCourseDao.delete(id);
        return "redirect:/admin/web/tesecourse";
    }

    @RequestMapping("/tesecourse/update")
    public String updateTese(@Valid TeseCourseForm form) {
        // Unlike the save path, update does not record icon or summaryimg in the media store.
        WebTeseCourse webTeseCourse = webTeseCourseDao.findOne(form.getTese_id());
        webTeseCourse.setName(form.getName());
        webTeseCourse.setIcon(form.getIcon());
        webTeseCourse.setTitle(form.getTitle());
        webTeseCourse.setSummary(form.getSummary());
        webTeseCourse.setSummaryimg(form.getSummaryimg());
        webTeseCourse.setTag(form.getTag());
        webTeseCourse.setType(form.getType());
        if (null != form.getSchool_id()) {
            Webschool Webschool1 = webSchoolsDao.findOne(form.getSchool_id());
            webTeseCourse.setWebschool(Webschool1);
        }
        if (form.getType() == 1) {
            webTeseCourse.setWebschool(null);
        }
        // saveAndFlush writes the change to the database right away, before the redirect.
        webTeseCourseDao.saveAndFlush(webTeseCourse);
        return "redirect:/admin/web/tesecourse";
    }

    @RequestMapping("/schools")
    public String schools(Model model) {
        model.addAttribute("webSchools", webSchoolsDao.findAll());
        return "admin/web/web_schools";
    }
    //所有学校
    @RequestMapping("/allSchool")
    @ResponseBody
    public Map findAllSchool() {
        Map map = new HashMap();
        List<Webschool> schoolList = webSchoolsDao.findAll();
        map.put("list", schoolList);
        return map;
    }

    @RequestMapping("/school/delete")
    public String schoolDelete(Long id) {
        if(Objects.nonNull(id)){
            // Each video holding this school in its list is unlinked first, so no video link is
            // left pointing at the removed school.
            Webschool one = webSchoolsDao.findOne(id);
            List<WebVideo> webvideolist = one.getWebvideolist();
            if(webvideolist!=null&&webvideolist.size()>0){
                for(WebVideo webVideo:webvideolist){
                    webVideo.getWebschoollist().remove(one);
                }
            }
            webSchoolsDao.delete(id);
        }
        return "redirect:/admin/web/schools";
    }


//    保存学校
    @RequestMapping("/school/save")
    public String schoolSave(@Valid WebSchoolForm form) {
        // Every call builds a new Webschool; the id on the form is used only by /school/update.
        Webschool webschool = new Webschool();
        webschool.setName(form.getName());
        webschool.setLongitude(form.getLongitude());
        webschool.setLatitude(form.getLatitude());
        webschool.setPhone(form.getPhone());
        webschool.setAddress(form.getAddress());
        webschool.setSummary(form.getSummary());
        webschool.setProvince(form.getProvince());
        webschool.setCity(form.getCity());
        webSchoolsDao.save(webschool);
        return "redirect:/admin/web/schools";
    }

    @RequestMapping("/school/update")
    public String updateSchool(@Valid WebSchoolForm form) {
        // Loads the school by the form id and overwrites all eight editable fields, blanks
        // included.
        Webschool webschool = webSchoolsDao.findOne(form.getId());
        webschool.setName(form.getName());
        webschool.setLongitude(form.getLongitude());
        webschool.setLatitude(form.getLatitude());
        webschool.setPhone(form.getPhone());
        webschool.setAddress(form.getAddress());
        webschool.setSummary(form.getSummary());
        webschool.setProvince(form.getProvince());
        webschool.setCity(form.getCity());
        webSchoolsDao.saveAndFlush(webschool);
        return "redirect:/admin/web/schools";
    }

    @RequestMapping("/introduceteachers")
    public String introduceteachers(Model model) {
        model.addAttribute("webTeachers",webTeacherDao.findAll());
        return "admin/web/web_teachers";
    }

    @RequestMapping("/teacher/save")
    public String teacherSave(@Valid WebTeacherForm form) {
        WebTeacher webTeacher = new WebTeacher();
        webTeacher.setName(form.getName());
        webTeacher.setIcon(form.getIcon());
        // The icon is recorded on every save, whether or not it is empty, unlike the blank checks
        // on the video and course paths.
        imgVideoService.saveImg(form.getIcon());
        webTeacher.setSummary(form.getSummary());
        webTeacher.setCourse(form.getCourse());
        webTeacher.setType(form.getType());
        if (form.getWebschool_id() != null) {
            Webschool webschool = webSchoolsDao.findOne(form.getWebschool_id());
            webTeacher.setSchool(webschool);
        }
        // As with courses, type 1 clears the school after the lookup, so the form's school id is
        // ignored for that type.
        if(form.getType()==1){
            webTeacher.setSchool(null);
        }
        webTeacherDao.save(webTeacher);
        return "redirect:/admin/web/introduceteachers";
    }

    @RequestMapping("/teacher/delete")
    public String teacherDelete(Long id) {
        if(Objects.nonNull(id))
            webTeacherDao.delete(id);
        return "redirect:/admin/web/introduceteachers";
    }
    @RequestMapping("/teacher/update")
    public String updateTeacher(@Valid WebTeacherForm form) {
        // Same field copy as teacherSave, but the icon is not recorded again.
        WebTeacher webTeacher = webTeacherDao.findOne(form.getId());
        webTeacher.setName(form.getName());
        webTeacher.setIcon(form.getIcon());
        webTeacher.setSummary(form.getSummary());
        webTeacher.setCourse(form.getCourse());
        webTeacher.setType(form.getType());
        if (form.getWebschool_id() != null) {
            Webschool webschool = webSchoolsDao.findOne(form.getWebschool_id());
            webTeacher.setSchool(webschool);
        }
        if(form.getType()==1){
            webTeacher.setSchool(null);
        }
        webTeacherDao.saveAndFlush(webTeacher);
        return "redirect:/admin/web/introduceteachers";
    }

    @RequestMapping("/images")
    public String images(Model model) {
        // Image records are the ones listed for argument 1; the videos page lists those for
        // argument 2.
        model.addAttribute("images",imgvideoDao.findImgVideoList(1));
        return "admin/web/web_imgdb";
    }

    @RequestMapping("/deleteImage")
    public String deleteImage(Long id) {
        // Images and videos share one DAO and delete by id alike; only the redirect target
        // differs.
        if(Objects.nonNull(id))
        imgvideoDao.delete(id);
        return "redirect:/admin/web/images";
    }

    @RequestMapping("/videos")
    public String videos(Model model) {
        model.addAttribute("videos",imgvideoDao.findImgVideoList(2));
        return "admin/web/web_videodb";
    }

    @RequestMapping("/deleteVideo")
    public String deleteVideo(Long id) {
        if(Objects.nonNull(id))
            imgvideoDao.delete(id);
        return "redirect:/admin/web/videos";
    }
}
