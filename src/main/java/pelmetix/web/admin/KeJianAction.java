/*
 * Manages the courseware of one course from the admin pages under /admin/kejian. There are four
 * record kinds: board items (Coursesimple), audio/video items (Audiobase), score examples
 * (Pulicourse) with their page rows (Itempage), and remarks attached to any of these. Each handler
 * loads a record by id or creates one, copies form fields onto it, saves it through its DAO and
 * then renders or redirects to a list page. The bs, ysp and pl pages pick a course from a
 * selector, while the select page shows all three kinds for one course, optionally filtered by
 * tags. Upload handlers send a file or a generated string to OSS and store the returned address on
 * the record named by urlType and coursesimple_id. The add, update and delete handlers behind the
 * select page also write a Log row holding the Shiro session username.
 */
package pelmetix.web.admin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import pelmetix.apimodel.ApiPulicourse;
import pelmetix.dao.AudioBaseDao;
import pelmetix.dao.CoursesimpleDao;
import pelmetix.dao.ItempageDao;
import pelmetix.dao.LogDao;
import pelmetix.dao.MusicinstrumentDao;
import pelmetix.dao.PulicourseDao;
import pelmetix.dao.RemarkDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.form.AnalysisForm;
import pelmetix.form.AudioBaseForm;
import pelmetix.form.CoursesimpleForm;
import pelmetix.form.FileForm;
import pelmetix.form.ItempageForm;
import pelmetix.form.PulicourseForm;
import pelmetix.form.RemarkForm;
import pelmetix.model.Audiobase;
import pelmetix.model.Coursesimple;
import pelmetix.model.Itempage;
import pelmetix.model.Log;
import pelmetix.model.Pulicourse;
import pelmetix.model.Remark;
import pelmetix.model.Singlecourse;
import pelmetix.utils.MusicxmlApiUtil;
import pelmetix.utils.OSSClientUtil;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 课件上传系统
 */
@Controller
@RequestMapping(value = "/admin/kejian")
public class KeJianAction {

    /**
     * The DAOs are injected by Spring and used directly by the handlers, so each request reads and
     * writes the database through these fields with no layer in between.
     */
    @Autowired
    private SinglecourseDao singlecourseDao;

    @Autowired
    private AudioBaseDao audioBaseDao;

    @Autowired
    private PulicourseDao pulicourseDao;

    @Autowired
    private CoursesimpleDao coursesimpleDao;

    @Autowired
    private ItempageDao itempageDao;

    @Autowired
    private RemarkDao remarkDao;

    @Autowired
    private MusicinstrumentDao musicinstrumentDao;



    /**
     * Receives one Log entry from each add, update and delete handler behind the select page. Each
     * entry holds a fixed operation text, the session username and the current time.
     */
    @Autowired
    private LogDao logDao;


    /*-------------------------------------板书列表------------------------------------------------*/

    /**
     * 板书列表
     *
     * @param singlecourse_id 初始化显示第一个，点击显示具体的id
     */
    @RequestMapping(value = "/bs")
    public String list(Long singlecourse_id, Model model) {

        List<Singlecourse> singlecourses = singlecourseDao.findAllCname();//显示所有的cname

        model.addAttribute("singlecourses", singlecourses);

        // With no course chosen, the first course in the selector becomes current, so the first
        // visit already shows its board items. With no courses at all the id stays null and the
        // page gets an empty list instead of a query with a null id.
        if (Objects.isNull(singlecourse_id) && !singlecourses.isEmpty()) {
            singlecourse_id = singlecourses.get(0).getSinglecourse_id();
        }

        // The defaulted id is passed back, not the raw parameter, so the page can mark which
        // course is selected even on the first visit.
        model.addAttribute("curr_singlecourse_id", singlecourse_id);

        model.addAttribute("coursesimple",
                Objects.nonNull(singlecourse_id) ? coursesimpleDao.findByCoursesimple(singlecourse_id) : new ArrayList<>());

        return "admin/kejian_bs_list";
    }

    /**
     * 板书更新增加
     */
    @RequestMapping(value = "/bs/input")
    public String input(Long singlecourse_id, Long coursesimple_id, Model model) {
        // With an id, the stored board item is loaded for editing. Without one, an empty board
        // item bound to the course is saved before the form renders. The form then already carries
        // a stored coursesimple_id, which selectBsImgurl looks up, and each visit without an id
        // adds one row.
        Coursesimple coursesimple = null;
        if (Objects.nonNull(coursesimple_id)) {
            coursesimple = coursesimpleDao.findOne(coursesimple_id);
        } else {
            coursesimple = new Coursesimple();
            coursesimple.setSinglecourse(singlecourseDao.getOne(singlecourse_id));
            coursesimpleDao.save(coursesimple);
        }
        model.addAttribute("coursesimple", coursesimple);
        return "admin/kejian_bs_input";
    }

    /**
     * 板书保存
     */
    @RequestMapping(value = "/bs/save")
    public String save(@Valid CoursesimpleForm form, BindingResult bindingResult) {
        Coursesimple coursesimple;
        // A present coursesimple_id updates that row; otherwise a new row is bound to the form's
        // course. Only name, type, image and imgurl are copied, so fields that saveBs sets, such
        // as tags, labels or orders, keep their stored values on update.
        if (Objects.nonNull(form.getCoursesimple_id())) {//更新板书
            coursesimple = coursesimpleDao.findOne(form.getCoursesimple_id());
        } else {//增加板书
            coursesimple = new Coursesimple();
            coursesimple.setSinglecourse(singlecourseDao.findOne(form.getSinglecourse_id()));
        }
        coursesimple.setName(form.getName());
        coursesimple.setType(form.getType());
        coursesimple.setImage(form.getImage());
        coursesimple.setImgurl(form.getImgurl());

        coursesimpleDao.save(coursesimple);

        return "redirect:/admin/kejian/bs";//返回总的list页面
    }

    /*板书删除*/
    @RequestMapping(value = "/bs/delete")
    public String delete(Long coursesimple_id) {
        // Without an id nothing is deleted; the redirect happens either way.
        if (Objects.nonNull(coursesimple_id)) {
            coursesimpleDao.delete(coursesimple_id);
        }
        return "redirect:";
    }


    /*板书图片选择*/
    @RequestMapping(value = "/bs/select/imgurl")
    public String selectBsImgurl(Long coursesimple_id, Model model) {

        // The course id is read from the board item itself, so the upload page knows which course
        // the item belongs to. urlType tells the upload handlers which record kind and field the
        // chosen file is for.
        model.addAttribute("singlecourse_id", coursesimpleDao.findOne(coursesimple_id).getSinglecourse().getSinglecourse_id());
        model.addAttribute("coursesimple_id", coursesimple_id);
        model.addAttribute("urlType", "bsimgurl");
        return "admin/kejian_file_uploading";
    }


    /*-------------------------------------音视频列表------------------------------------------------*/

    /**
     * 音视频列表
     */
    @RequestMapping(value = "/ysp")
    public String yspList(Long singlecourse_id, Model model) {
        List<Singlecourse> singlecourses = singlecourseDao.findAllCname();//显示所有的cname
        model.addAttribute("singlecourses", singlecourses);
        // Same defaulting as the board list: the first course in the selector is used when none is
        // given, and the audio list stays empty when there are no courses.
        if (Objects.isNull(singlecourse_id) && !singlecourses.isEmpty()) {
            singlecourse_id = singlecourses.get(0).getSinglecourse_id();
        }
        model.addAttribute("curr_singlecourse_id", singlecourse_id);
        model.addAttribute("audiobase", Objects.nonNull(singlecourse_id) ? audioBaseDao.findByAudiobase(singlecourse_id) : new ArrayList<>());
        return "admin/kejian_ysp_list";
    }

    /**
     * 音视频更新增加
     */
    @RequestMapping(value = "/ysp/input")
    public String yspInput(Long singlecourse_id, Long audiobase_id, Model model) {
        // As with board items, a visit without audiobase_id saves an empty Audiobase bound to the
        // course first, so the edit form has a stored id for the image and audio select links.
        Audiobase audiobase = null;
        if (Objects.nonNull(audiobase_id)) {
            audiobase = audioBaseDao.findOne(audiobase_id);
        } else {
            audiobase = new Audiobase();
            audiobase.setSinglecourse(singlecourseDao.getOne(singlecourse_id));
            audioBaseDao.save(audiobase);
        }
        model.addAttribute("audiobase", audiobase);
        return "admin/kejian_ysp_input";
    }

    /**
     * 音视频保存
     */
    @RequestMapping(value = "/ysp/save")
    public String yspSave(@Valid AudioBaseForm form, BindingResult bindingResult) {
        Audiobase audiobase;
        // Updates or creates, as in save. Only name, type, imgurl and audiourl are copied, so
        // orders, tags, labels, summary and category keep their stored values on update.
        if (Objects.nonNull(form.getAudiobase_id())) {//更新音视频
            audiobase = audioBaseDao.findOne(form.getAudiobase_id());
        } else {//增加音视频
            audiobase = new Audiobase();
            audiobase.setSinglecourse(singlecourseDao.findOne(form.getSinglecourse_id()));
        }
        audiobase.setName(form.getName());
        audiobase.setType(form.getType());
        audiobase.setImgurl(form.getImgurl());
        audiobase.setAudiourl(form.getAudiourl());
        audioBaseDao.save(audiobase);

        return "redirect:/admin/kejian/ysp";
    }

    /*音视频删除*/
    @RequestMapping(value = "/ysp/delete")
    public String yspDelete(Long audiobase_id) {
        if (Objects.nonNull(audiobase_id)) {
            audioBaseDao.delete(audiobase_id);
        }
        return "redirect:";
    }

    /*音视频图片选择*/
    @RequestMapping(value = "/ysp/select/imgurl")
    public String selectYspImgurl(Long coursesimple_id, Model model) {

        // The parameter named coursesimple_id carries an Audiobase id here, and the course id is
        // read from that Audiobase.
        model.addAttribute("singlecourse_id", audioBaseDao.findOne(coursesimple_id).getSinglecourse().getSinglecourse_id());
        model.addAttribute("coursesimple_id", coursesimple_id);
        model.addAttribute("urlType", "yspimgurl");
        return "admin/kejian_file_uploading";
    }

    /*音视频音视频选择*/
    @RequestMapping(value = "/ysp/select/audiourl")
    public String selectYspAudiourl(Long coursesimple_id, Model model) {

        // urlType "yspwavurl" sends the upload to the audio branch of headImgUpload. That branch
        // writes the new address into audiourl of this Audiobase and redirects back to its input
        // page.
        model.addAttribute("singlecourse_id", audioBaseDao.findOne(coursesimple_id).getSinglecourse().getSinglecourse_id());
        model.addAttribute("coursesimple_id", coursesimple_id);
        model.addAttribute("urlType", "yspwavurl");
        return "admin/kejian_AVfile_uploading";
    }


    /*-------------------------------------普例操作------------------------------------------------*/

    /**
     * 普例列表
     */
    @RequestMapping(value = "/pl")
    public String plList(Long singlecourse_id, Model model) {
        List<Singlecourse> singlecourses = singlecourseDao.findAllCname();//显示所有的cname
        model.addAttribute("singlecourses", singlecourses);
        // Same first-course defaulting as the other two list pages.
        if (Objects.isNull(singlecourse_id) && !singlecourses.isEmpty()) {
            singlecourse_id = singlecourses.get(0).getSinglecourse_id();
        }
        model.addAttribute("curr_singlecourse_id", singlecourse_id);

        model.addAttribute("pulicourse", Objects.nonNull(singlecourse_id) ? pulicourseDao.findByPulicourse(singlecourse_id) : new ArrayList<>());
        return "admin/kejian_pl_list";
    }

    @RequestMapping(value = "/pl/input")
    public String plInput(Long singlecourse_id, Long pulicourse_id, Model model) {
        // A visit without pulicourse_id saves an empty score example bound to the course before
        // the form renders, just as the board and audio input pages do.
        Pulicourse pulicourse = null;
        if (Objects.nonNull(pulicourse_id)) {
            pulicourse = pulicourseDao.findOne(pulicourse_id);
        } else {
            pulicourse = new Pulicourse();
            pulicourse.setSinglecourse(singlecourseDao.getOne(singlecourse_id));
            pulicourseDao.save(pulicourse);
        }

        model.addAttribute("pulicourse", pulicourse);
        return "admin/kejian_pl_input";
    }

    //普例对应的音视频列表更新增加
    @RequestMapping(value = "/pl/audio/input")
    public String audioInput(Long pulicourse_id, Model model) {
        Audiobase audiobase = null;
        // When audioBaseDao.findAudiobase yields an id, that audio record is edited. A null result
        // creates and saves an empty Audiobase linked to the score example rather than to a
        // course, so after the first visit the example has an audio record to edit.
        Long audiobase_id = audioBaseDao.findAudiobase(pulicourse_id);
        if (Objects.nonNull(audiobase_id)) {
            audiobase = audioBaseDao.findOne(audiobase_id);
        } else {
            audiobase = new Audiobase();
            audiobase.setPulicourse(pulicourseDao.getOne(pulicourse_id));
            audioBaseDao.save(audiobase);
        }
        // pulicourse_id is passed on its own because a newly created Audiobase has only its owner
        // set, and the form needs the id to post back with audioSave.
        model.addAttribute("pulicourse_id", pulicourse_id);
        model.addAttribute("audiobase", audiobase);
        return "admin/kejian_pl_audiobase_input";
    }

    //普例对应的itempage列表更新增加
    @RequestMapping(value = "/pl/itmpage/input")
    public String pageInput(Long pulicourse_id, Model model) {
        // All page rows of the score example go to one page; each row is saved separately through
        // itmpageSave and deleted through deleteItem.
        List<Itempage> itempages = itempageDao.findItempage(pulicourse_id);
        model.addAttribute("pulicourse_id", pulicourse_id);
        model.addAttribute("itempage", itempages);
        return "admin/kejian_pl_itmpage_input";
    }

    //itampage保存
    @RequestMapping(value = "/pl/itmpage/save")
    public String itmpageSave(@Valid ItempageForm form) {
        Itempage itempage = null;
        // An existing page row is updated; a new one is linked to the form's score example. Page,
        // url and image are copied, and the redirect goes to the score example list, not back to
        // the page list.
        if (Objects.nonNull(form.getItempage_id())) {
            itempage = itempageDao.findOne(form.getItempage_id());
        } else {
            itempage = new Itempage();
            itempage.setPulicourse(pulicourseDao.findOne(form.getPulicourse_id()));
        }
        itempage.setPage(form.getPage());
        itempage.setUrl(form.getUrl());
        itempage.setImage(form.getImage());
        itempageDao.save(itempage);
        return "redirect:/admin/kejian/pl";
    }

    //音频保存
    @RequestMapping(value = "/pl/audio/save")
    public String audioSave(@Valid AudioBaseForm form, BindingResult bindingResult) {
        Audiobase audiobase = null;
        // A new audio record is linked to the score example, not to a course. Name, audiourl,
        // imgurl and category are copied; type is not set here, unlike in savePl and updatePl,
        // which set type 2.
        if (Objects.nonNull(form.getAudiobase_id())) {
            audiobase = audioBaseDao.findOne(form.getAudiobase_id());
        } else {
            audiobase = new Audiobase();
            audiobase.setPulicourse(pulicourseDao.findOne(form.getPulicourse_id()));
        }
        audiobase.setName(form.getName());
        audiobase.setAudiourl(form.getAudiourl());
        audiobase.setImgurl(form.getImgurl());
        audiobase.setCategory(form.getCategory());

        audioBaseDao.save(audiobase);
        return "redirect:/admin/kejian/pl";
    }

    //普例保存
    @RequestMapping(value = "/pl/save")
    public String plSave(@Valid PulicourseForm form, BindingResult bindingResult) {
        Pulicourse pulicourse;
        // Only name, type and imgurl are copied, so speed, beat, tags, orders and the other fields
        // that savePl sets keep their stored values on update.
        if (Objects.nonNull(form.getPulicourse_id())) {//更新普例
            pulicourse = pulicourseDao.findOne(form.getPulicourse_id());
        } else {//增加普例
            pulicourse = new Pulicourse();
            pulicourse.setSinglecourse(singlecourseDao.findOne(form.getSinglecourse_id()));
        }
        pulicourse.setName(form.getName());
        pulicourse.setType(form.getType());
        pulicourse.setImgurl(form.getImgurl());


        pulicourseDao.save(pulicourse);
        return "redirect:/admin/kejian/pl";
    }

    /*普例删除*/
    @RequestMapping(value = "/pl/delete")
    public String plDelete(Long pulicourse_id) {
        if (Objects.nonNull(pulicourse_id)) {
            pulicourseDao.delete(pulicourse_id);
        }
        return "redirect:";
    }

    /*普例图片选择*/
    @RequestMapping(value = "/pl/select/imgurl")
    public String selectPlImgurl(Long coursesimple_id, Model model) {
        // coursesimple_id carries a Pulicourse id here, and the course id is read from that score
        // example.
        model.addAttribute("coursesimple_id", coursesimple_id);
        model.addAttribute("singlecourse_id", pulicourseDao.findOne(coursesimple_id).getSinglecourse().getSinglecourse_id());
        model.addAttribute("urlType", "plimgurl");
        return "admin/kejian_file_uploading";
    }

    /*普例音视频音频选择*/
    @RequestMapping(value = "/pl/select/audiourl")
    public String selectPlaudiourl(Long audiobase_id, Model model) {
        // The Audiobase id travels under the name coursesimple_id and no singlecourse_id is added
        // to the model. The "plaudiourl" branch of headImgUpload loads this Audiobase and
        // redirects to the audio page of the score example it belongs to.
        model.addAttribute("coursesimple_id", audiobase_id);
        model.addAttribute("urlType", "plaudiourl");
        return "admin/kejian_AVfile_uploading";
    }

    /*普例视频图片选择*/
    @RequestMapping(value = "/pl/select/AVimgurl")
    public String selectPlAVImgurl(Long audiobase_id, Model model) {
        // The Audiobase id again travels as coursesimple_id, with urlType "plAVimgurl" marking the
        // image field of the score example's audio record.
        model.addAttribute("coursesimple_id", audiobase_id);
        model.addAttribute("urlType", "plAVimgurl");
        return "admin/kejian_file_uploading";
    }

    /*普例简谱json文件选择*/
    @RequestMapping(value = "/pl/select/itempage")
    public String selectPageurl(Long itempage_id, Model model) {
        String Musicxmlurl = null;
        String url = null;
        // Objects.toString with a "" default turns a null musicxmlurl into an empty string, so
        // both a missing and an empty address end on the hint page.
        if (!Objects.toString(itempageDao.findOne(itempage_id).getMusicxmlurl(), "").equals("")) {//没有musicxml文件时不进行解析
            // The Itempage id travels as coursesimple_id with urlType "itempageurl".
            // itmpageUploadAnalysis uses that pair to store the address of the generated result on
            // this page row.
            model.addAttribute("coursesimple_id", itempage_id);
            model.addAttribute("musicxmlurl", itempageDao.findOne(itempage_id).getMusicxmlurl());
            model.addAttribute("urlType", "itempageurl");
            url = "admin/kejian_pl_itmpagefile_analysis";
        } else {
            model.addAttribute("feedback", "请先选择解析文件");
            url = "admin/hint";
        }
        return url;
    }

    /*普例简谱Musicxml文件选择*/
    @RequestMapping(value = "/pl/select/itempage/musicxmlurl")
    public String selectPageurlmusicxmlurl(Long itempage_id, Model model) {
        // urlType "itempageurlMusic" makes itmpageUpload store the uploaded file as musicxmlurl.
        // selectPageurl needs that address to be set before it opens the analysis page, so this
        // upload has to come first.
        model.addAttribute("coursesimple_id", itempage_id);
        model.addAttribute("urlType", "itempageurlMusic");
        return "admin/kejian_pl_itmpagefile_uploading";
    }

    /*普例图片选择*/
    @RequestMapping(value = "/pl/select/pageimgurl")
    public String selectPagemgurl(Long pulicourse_id, Model model) {

        // The score example id travels as coursesimple_id with urlType "pageimgurl" for the page
        // image upload form.
        model.addAttribute("coursesimple_id", pulicourse_id);
        model.addAttribute("urlType", "pageimgurl");
        return "admin/kejian_file_uploading";
    }


    /*普例简谱删除*/
    @RequestMapping(value = "/pl/delete/pageimgurl")
    public String deleteItem(Long itempage_id) {
        Long pulicourse_id = null;
        if (Objects.nonNull(itempage_id)) {
            // The owning score example id is read before the delete, because the redirect back to
            // the page list needs it and the row can no longer be loaded afterwards.
            pulicourse_id = itempageDao.findOne(itempage_id).getPulicourse().getPulicourse_id();
            itempageDao.delete(itempage_id);
        }
        return "redirect:/admin/kejian/pl/itmpage/input?pulicourse_id=" + pulicourse_id;
    }

    //上传文件（audiobase的音频）
    @RequestMapping(value = "/uploading/frequency")
    public String headImgUpload(FileForm form, Model model) throws IOException {
        String stirngURL = null;
        String url = null;//存数据库
        // The "Frequency" label is passed with the file to the OSS upload, which returns the
        // address that one of the branches below stores.
        String fileType = "Frequency";
        try {
            // A failed or empty upload is reported on the hint page, and nothing is stored.
            url = updateHead(form.getMyFile(), fileType);
        } catch (IOException e) {
            e.printStackTrace();
            model.addAttribute("feedback", e.getMessage());
            return "admin/hint";
        }
        // Example: coursesimple_id 7 and singlecourse_id 3 load Audiobase 7, set its audiourl and
        // redirect to /admin/kejian/ysp/input?audiobase_id=7&singlecourse_id=3, which reopens the
        // edit form with the new address.
        if (form.getUrlType().equals("yspwavurl")) {//音视频音频地址
            Audiobase audiobase;
            if (Objects.nonNull(form.getCoursesimple_id())) {//更新音视频
                audiobase = audioBaseDao.findOne(form.getCoursesimple_id());
            } else {//增加音视频
                audiobase = new Audiobase();
                audiobase.setSinglecourse(singlecourseDao.getOne(form.getSinglecourse_id()));
            }
            audiobase.setAudiourl(url);
            audioBaseDao.save(audiobase);
            stirngURL = "redirect:/admin/kejian/ysp/input?audiobase_id=" + audiobase.getAudiobase_id() + "&singlecourse_id=" + form.getSinglecourse_id();
        }
        // The redirect reads the score example of the Audiobase, the link that audioInput sets
        // when it creates the record, so the user returns to that example's audio page.
        if (form.getUrlType().equals("plaudiourl")) {
            Audiobase audiobase;

            if (Objects.nonNull(form.getCoursesimple_id())) {//更新音视频
                audiobase = audioBaseDao.findOne(form.getCoursesimple_id());
            } else {//增加音视频
                audiobase = new Audiobase();
                audiobase.setSinglecourse(singlecourseDao.getOne(form.getSinglecourse_id()));
            }
            audiobase.setAudiourl(url);
            audioBaseDao.save(audiobase);
            stirngURL = "redirect:/admin/kejian/pl/audio/input?pulicourse_id=" + audiobase.getPulicourse().getPulicourse_id();
        }

        // The uploaded address replaces the Itempage url, and the redirect returns to the page
        // list of the score example that owns the row.
        if (form.getUrlType().equals("itempageurl")) {//itampage的地址

            Itempage itempage = null;
            if (Objects.nonNull(form.getCoursesimple_id())) {//更新itempage

                itempage = itempageDao.findOne(form.getCoursesimple_id());

            } else {//增加itempage

                itempage = new Itempage();
            }
            itempage.setUrl(url);
            itempageDao.save(itempage);
            stirngURL = "redirect:/admin/kejian/pl/itmpage/input?pulicourse_id=" + itempage.getPulicourse().getPulicourse_id();
        }


        // The three urlType values are distinct, so at most one branch runs. If none matches,
        // stirngURL is still null here.
        return stirngURL;
    }

    //上传文件（Musicxml文件）
    @RequestMapping(value = "/uploading/itmpage")
    public String itmpageUpload(FileForm form, Model model) throws IOException {
        String stirngURL = null;
        String url = null;//存数据库
        // Uploads go out with the "Config" label. The branch then decides whether the address
        // becomes the page url or the musicxmlurl.
        String fileType = "Config";
        try {
            url = updateHead(form.getMyFile(), fileType);
        } catch (IOException e) {
            e.printStackTrace();
            model.addAttribute("feedback", e.getMessage());
            return "admin/hint";
        }
        if (form.getUrlType().equals("itempageurl")) {//itampage的地址
            Itempage itempage = null;
            if (Objects.nonNull(form.getCoursesimple_id())) {//更新itempage
                itempage = itempageDao.findOne(form.getCoursesimple_id());
            } else {//增加itempage
                itempage = new Itempage();
            }
            itempage.setUrl(url);
            itempageDao.save(itempage);
            stirngURL = "redirect:/admin/kejian/pl/itmpage/input?pulicourse_id=" + itempage.getPulicourse().getPulicourse_id();
        }
        // The musicxmlurl stored here is the address selectPageurl checks and passes on to the
        // analysis page.
        if (form.getUrlType().equals("itempageurlMusic")) {//itampage的Musicxml地址
            Itempage itempage = null;
            if (Objects.nonNull(form.getCoursesimple_id())) {//更新itempage
                itempage = itempageDao.findOne(form.getCoursesimple_id());
            } else {//增加itempage
                itempage = new Itempage();
            }
            itempage.setMusicxmlurl(url);
            itempageDao.save(itempage);
            stirngURL = "redirect:/admin/kejian/pl/itmpage/input?pulicourse_id=" + itempage.getPulicourse().getPulicourse_id();

        }
        return stirngURL;
    }

    /**
     * 处理文件上传
     */

    public String updateHead(MultipartFile file, String fileType) throws IOException {
        // Null files and zero-byte uploads are both rejected with an IOException, so the callers'
        // catch blocks show the message on the hint page and no address is stored.
        if (file == null || file.getSize() <= 0) {
            throw new IOException("文件不能为空");
        }
        OSSClientUtil ossClientUtil = new OSSClientUtil();//上传到OSS
        String url = ossClientUtil.uploadImg2Oss(file, fileType);
        return url;
    }

    //根据Xml文件解析成json
    @RequestMapping(value = "/uploading/itmpage/analysis")
    public String itmpageUploadAnalysis(AnalysisForm form, Model model) throws IOException {
        String stirngURL = null;
        String url = null;//存数据库
        String fileType = "Json";

        // The form supplies x, y, line, createtime, pixelX, pixelY and the musicxml address. The
        // string that parse returns is then uploaded with the "Json" label.
        MusicxmlApiUtil musicxmlApiUtil = new MusicxmlApiUtil();
        String str = musicxmlApiUtil.parse(form.getX(), form.getY(), form.getLine(), form.getCreatetime(),
                form.getPixelX(), form.getPixelY(), form.getMusicxmlurl());

        try {
            // A failed upload is reported on the hint page, and the page url is kept.
            url = updateString(str, fileType);
        } catch (IOException e) {
            e.printStackTrace();
            model.addAttribute("feedback", e.getMessage());
            return "admin/hint";
        }
        // Only urlType "itempageurl" is handled. The address of the generated result replaces the
        // page row's url, and any other urlType leaves stirngURL null.
        if (form.getUrlType().equals("itempageurl")) {//itampage的地址

            Itempage itempage = null;
            if (Objects.nonNull(form.getCoursesimple_id())) {//更新itempage

                itempage = itempageDao.findOne(form.getCoursesimple_id());

            } else {//增加itempage

                itempage = new Itempage();
            }


            itempage.setUrl(url);
            itempageDao.save(itempage);
            stirngURL = "redirect:/admin/kejian/pl/itmpage/input?pulicourse_id=" + itempage.getPulicourse().getPulicourse_id();

        }


        return stirngURL;
    }

    /**
     * 处理Json字符串文件上传
     */

    public String updateString(String file, String fileType) throws IOException {
        // The same guard as updateHead, applied to a string. A null or empty parse result becomes
        // an IOException, and itmpageUploadAnalysis shows it on the hint page instead of
        // uploading.
        if (file == null || file.length() <= 0) {
            throw new IOException("文件不能为空");
        }
        OSSClientUtil ossClientUtil = new OSSClientUtil();//上传到OSS
        String url = ossClientUtil.uploadImg2OssString(file, fileType);
        return url;
    }


    /**
     * 备注界面总的列表
     */

    @RequestMapping(value = "/bs/remark")
    public String bsRemark(Long coursesimple_id, Model model) {
        Coursesimple coursesimple = null;
        // The remark page for a board item lists the item's own remarks collection. name, id and
        // coursetype come from the record, and type is the fixed label shown by the shared
        // kejian_remark template.
        if (Objects.nonNull(coursesimple_id)) {
            coursesimple = coursesimpleDao.findOne(coursesimple_id);
        }
        List<Remark> remarks = coursesimple.getRemarks();
        model.addAttribute("name", coursesimple.getName());
        model.addAttribute("id", coursesimple.getCoursesimple_id());
        model.addAttribute("coursetype", coursesimple.getType());
        model.addAttribute("type", "板书");
        model.addAttribute("remark", remarks);
        return "admin/kejian_remark";
    }

    @RequestMapping(value = "/ysp/remark")
    public String yspRemark(Long coursesimple_id, Model model) {
        Audiobase audiobase = null;
        if (Objects.nonNull(coursesimple_id)) {
            // The parameter keeps the name coursesimple_id but holds an Audiobase id, and the
            // remarks come from that Audiobase's own collection.
            audiobase = audioBaseDao.findOne(coursesimple_id);
        }
        List<Remark> remarks = audiobase.getRemarks();
        model.addAttribute("name", audiobase.getName());
        model.addAttribute("id", audiobase.getAudiobase_id());
        model.addAttribute("coursetype", audiobase.getType());
        model.addAttribute("type", "音视频");
        model.addAttribute("remark", remarks);
        return "admin/kejian_remark";
    }

    @RequestMapping(value = "/pl/remark")
    public String plRemark(Long coursesimple_id, Model model) {
        Pulicourse pulicourse = null;
        if (Objects.nonNull(coursesimple_id)) {
            pulicourse = pulicourseDao.findOne(coursesimple_id);
        }
        // Unlike the other two remark pages, the remarks come from the remarkDao.findAllpl query
        // by id instead of from the score example's collection.
        List<Remark> remarks = remarkDao.findAllpl(coursesimple_id);
        model.addAttribute("name", pulicourse.getName());
        model.addAttribute("id", pulicourse.getPulicourse_id());
        model.addAttribute("coursetype", pulicourse.getType());
        model.addAttribute("type", "普例");
        model.addAttribute("remark", remarks);
        return "admin/kejian_remark";
    }


    /**
     * 备注界面保存
     */

    @RequestMapping(value = "/remark/save")
    public String remarkSave(RemarkForm form) {
        String URL = null;
        Remark remark = new Remark();
        remark.setTag(form.getTag());
        remark.setCoursetype(form.getCoursetype());
        // The tag decides which field receives the content: tag 0 stores it as voice and tag 1 as
        // summay. Any other tag stores the content in neither field.
        if (form.getTag() == 0) {//标签的类型音频
            remark.setVoice(form.getContent());
        }
        if (form.getTag() == 1) {//标签的类型总结
            remark.setSummay(form.getContent());
        }

        // coursetype picks the owner and the return page. 0 is a board item, 1 and 2 are both
        // audio/video records, and 3 is a score example. Example: coursetype 2 with id 15 links
        // the remark to Audiobase 15 and redirects to /admin/kejian/ysp/remark?coursesimple_id=15.
        if (form.getCoursetype() == 0) {//课件类型（0代表板书）
            Coursesimple coursesimple = coursesimpleDao.findOne(form.getCoursesimple_id());
            remark.setCoursesimple(coursesimple);
            URL = "redirect:/admin/kejian/bs/remark?coursesimple_id=";

        } else if (form.getCoursetype() == 1 || form.getCoursetype() == 2) {//课件类型（1、2代表音视频）
            Audiobase audiobase = audioBaseDao.findOne(form.getCoursesimple_id());
            remark.setAudiobase(audiobase);
            URL = "redirect:/admin/kejian/ysp/remark?coursesimple_id=";

        } else if (form.getCoursetype() == 3) {//课件类型（3代表普例）
            Pulicourse pulicourse = pulicourseDao.findOne(form.getCoursesimple_id());
            remark.setPulicourse(pulicourse);
            URL = "redirect:/admin/kejian/pl/remark?coursesimple_id=";
        }
        remarkDao.saveAndFlush(remark);


        return URL + form.getCoursesimple_id();
    }

    /**
     * 备注界面删除
     */

    @RequestMapping(value = "/remark/delete")
    public String remarkDelete(Long remark_id) {
        Long coursesimple_id = null;
        String URL = null;
        if (Objects.nonNull(remark_id)) {
            // The stored coursetype is read before the delete, using the same mapping as
            // remarkSave, to find the owner id and the remark page to return to.
            int coursetype = remarkDao.findOne(remark_id).getCoursetype();
            if (coursetype == 0) {
                coursesimple_id = remarkDao.findOne(remark_id).getCoursesimple().getCoursesimple_id();
                URL = "redirect:/admin/kejian/bs/remark?coursesimple_id=";
            } else if (coursetype == 1 || coursetype == 2) {
                coursesimple_id = remarkDao.findOne(remark_id).getAudiobase().getAudiobase_id();
                URL = "redirect:/admin/kejian/ysp/remark?coursesimple_id=";
            } else if (coursetype == 3) {
                coursesimple_id = remarkDao.findOne(remark_id).getPulicourse().getPulicourse_id();
                URL = "redirect:/admin/kejian/pl/remark?coursesimple_id=";
            }
            remarkDao.delete(remark_id);
        }
        return URL + coursesimple_id;

    }


    /**
     * 新课件系统，更新界面总的列表
     */

    @RequestMapping(value = "/select")
    public String select(Long singlecourse_id, String tags, Model model) {

        // The header data come from the course's grade: the instrument name is looked up through
        // musicinstrumentDao by the grade's musicinstrment_id, and periods and the grade cname are
        // read from the grade.
        Singlecourse singlecourse = singlecourseDao.findOne(singlecourse_id);
        model.addAttribute("musicinstrument", musicinstrumentDao.findOne(singlecourse.getGrade().getMusicinstrment_id()).getName());
        model.addAttribute("periods", singlecourse.getGrade().getPeriods());
        model.addAttribute("singlecourse", singlecourseDao.findOne(singlecourse_id));
        model.addAttribute("singlecourse_id", singlecourse_id);
        model.addAttribute("gradlename", singlecourseDao.findOne(singlecourse_id).getGrade().getCname());
        // A null tags value lists every board, audio and score item of the course. Any non-null
        // value filters all three lists through findByTagsAndSingleCourse.
        if (tags == null) {//展示全部的tags下对应的课件
            model.addAttribute("coursesimples", coursesimpleDao.findByCoursesimple(singlecourse_id));
            model.addAttribute("audiobases", audioBaseDao.findByAudiobase(singlecourse_id));
            model.addAttribute("pulicourses", pulicourseDao.findByPulicourse(singlecourse_id));
        } else {//按照展示自己对应的tag下的课件
            List<Coursesimple> coursesimples = coursesimpleDao.findByTagsAndSingleCourse(tags, singlecourse_id);
            model.addAttribute("coursesimples", coursesimples);

            List<Audiobase> audiobases = audioBaseDao.findByTagsAndSingleCourse(tags, singlecourse_id);
            model.addAttribute("audiobases", audiobases);

            List<Pulicourse> pulicourses = pulicourseDao.findByTagsAndSingleCourse(tags, singlecourse_id);
            model.addAttribute("pulicourses", pulicourses);
        }
        return "admin/courseware/courseware_list";
    }

    //板书添加

    @RequestMapping(value = "/saveBs")
    public String saveBs(@Valid CoursesimpleForm form) {
        Subject currentUser = SecurityUtils.getSubject();
        // The username written into the Log is read from the current Shiro subject's session
        // attribute "username".
        String username = currentUser.getSession().getAttribute("username").toString();
        // Always creates a new board item. Unlike save, it also copies category, info, labels,
        // orders and tags.
        Coursesimple coursesimple = new Coursesimple();
        Singlecourse singlecourse = singlecourseDao.findOne(form.getSinglecourse_id());

        coursesimple.setSinglecourse(singlecourse);
        coursesimple.setName(form.getName());
        coursesimple.setType(form.getType());
        coursesimple.setImage(form.getImage());
        coursesimple.setImgurl(form.getImgurl());

        coursesimple.setCategory(form.getCategory());
        coursesimple.setInfo(form.getInfo());
        coursesimple.setLabels(form.getLabels());
        coursesimple.setOrders(form.getOrders());
        coursesimple.setTags(form.getTags());
        coursesimpleDao.save(coursesimple);
        Log log = new Log();
        log.setOperation("添加板书课件");
        log.setUsername(username);
        log.setOperationtime(new Date());
        logDao.save(log);
        // Returns to the select page of the course the new item was added to.
        return "redirect:/admin/kejian/select?singlecourse_id=" + singlecourse.getSinglecourse_id();
    }


    //音视频添加

    @RequestMapping(value = "/saveYsp")
    public String saveYsp(@Valid AudioBaseForm form) {
        Subject currentUser = SecurityUtils.getSubject();
        String username = currentUser.getSession().getAttribute("username").toString();
        // The audio address comes from form.getAudiobaseaudiourl() here, not from getAudiourl as
        // in yspSave, and summary, orders, labels and tags are copied as well.
        Audiobase audiobase = new Audiobase();
        Singlecourse singlecourse = singlecourseDao.findOne(form.getSinglecourse_id());

        audiobase.setSinglecourse(singlecourse);
        audiobase.setAudiourl(form.getAudiobaseaudiourl());
        audiobase.setName(form.getName());
        audiobase.setType(form.getType());
        audiobase.setImgurl(form.getImgurl());
        audiobase.setOrders(form.getOrders());
        audiobase.setCategory(form.getCategory());
        audiobase.setLabels(form.getLabels());
        audiobase.setTags(form.getTags());
        audiobase.setSummary(form.getSummary());
        audioBaseDao.save(audiobase);
        Log log = new Log();
        log.setOperation("添加音视频课件");
        log.setUsername(username);
        log.setOperationtime(new Date());
        logDao.save(log);
        return "redirect:/admin/kejian/select?singlecourse_id=" + singlecourse.getSinglecourse_id();
    }

    //谱例添加

    @RequestMapping(value = "/savePl")
    public String savePl(@Valid PulicourseForm form) {
        Subject currentUser = SecurityUtils.getSubject();
        String username = currentUser.getSession().getAttribute("username").toString();
        Pulicourse pulicourse = new Pulicourse();
        Singlecourse singlecourse = null;
        // The score example, its pages, its audio record and the Log entry are all written only
        // when the form names a course.
        if (form.getSinglecourse_id() != null) {
            singlecourse = singlecourseDao.findOne(form.getSinglecourse_id());

            pulicourse.setSinglecourse(singlecourse);
            pulicourse.setName(form.getName());
            pulicourse.setType(form.getType());
            pulicourse.setCategory(form.getCategory());
            pulicourse.setLabels(form.getLabels());
            pulicourse.setInfo(form.getInfo());
            pulicourse.setSpeed(form.getSpeed());
            pulicourse.setBeat(form.getBeat());
            pulicourse.setTags(form.getTags());
            pulicourse.setOrders(form.getOrders());
            pulicourse.setPulitype(form.getPulitype());
            pulicourse.setEndsectionnum(form.getEndsectionnum());
            pulicourseDao.save(pulicourse);
            Log log = new Log();
            log.setOperation("添加谱例课件");
            log.setUsername(username);
            log.setOperationtime(new Date());
            logDao.save(log);

            int i = 0;
            // Page images and their orders are paired by position. Example: itempageurl
            // "a.png,b.png" with itemorders "2,1" saves a.png with order 2 and b.png with order 1.
            // orders needs at least as many entries as there are images, and each entry has to
            // parse as an integer.
            String orders[] = form.getItemorders().split(",");

            for (String s : form.getItempageurl().split(",")) {
                String x = orders[i++];
                Itempage itempage = new Itempage();
                itempage.setImage(s);
                itempage.setOrders(Integer.parseInt(x));
                itempage.setPulicourse(pulicourse);
                itempageDao.save(itempage);
            }


            // One Audiobase of type 2 linked to the score example holds the main, assist and meter
            // audio addresses. getPlById and updatePl both read this record as the first audio of
            // the example.
            Audiobase audiobase = new Audiobase();
            audiobase.setAudiourl(form.getAudiobaseaudiourl());
            audiobase.setAudiourassist(form.getAudiourassist());
            audiobase.setAudiourmeter(form.getAudiourmeter());
            audiobase.setPulicourse(pulicourse);
            audiobase.setType(2);
            audioBaseDao.save(audiobase);
        }
        return "redirect:/admin/kejian/select?singlecourse_id=" + singlecourse.getSinglecourse_id();
    }

    @RequestMapping(value = "/del")
    public String del(Long coursesimple_id, Long audiobase_id, Long pulicourse_id) {
        Subject currentUser = SecurityUtils.getSubject();
        String username = currentUser.getSession().getAttribute("username").toString();
        // Each id that is present deletes its record and writes its own Log row, in the order
        // board, audio, score. singlecourse_id comes from the last one handled. Example: with both
        // coursesimple_id and pulicourse_id given, both are deleted and the redirect uses the
        // score example's course.
        Coursesimple coursesimple = null;
        Audiobase audiobase = null;
        Pulicourse pulicourse = null;
        Long singlecourse_id = null;
        if (Objects.nonNull(coursesimple_id)) {
            coursesimple = coursesimpleDao.findOne(coursesimple_id);
            singlecourse_id = coursesimple.getSinglecourse().getSinglecourse_id();
            coursesimpleDao.delete(coursesimple_id);
            Log log = new Log();
            log.setOperation("删除板书课件");
            log.setUsername(username);
            log.setOperationtime(new Date());
            logDao.save(log);
        }
        if (Objects.nonNull(audiobase_id)) {
            audiobase = audioBaseDao.findOne(audiobase_id);
            singlecourse_id = audiobase.getSinglecourse().getSinglecourse_id();
            audioBaseDao.delete(audiobase_id);
            Log log = new Log();
            log.setOperation("删除音视频课件");
            log.setUsername(username);
            log.setOperationtime(new Date());
            logDao.save(log);

        }
        if (Objects.nonNull(pulicourse_id)) {
            pulicourse = pulicourseDao.findOne(pulicourse_id);
            singlecourse_id = pulicourse.getSinglecourse().getSinglecourse_id();
            pulicourseDao.delete(pulicourse_id);
            Log log = new Log();
            log.setOperation("删除谱例课件");
            log.setUsername(username);
            log.setOperationtime(new Date());
            logDao.save(log);

        }
        return "redirect:/admin/kejian/select?singlecourse_id=" + singlecourse_id;
    }

    @RequestMapping(value = "/getBsById")
    @ResponseBody
    public Coursesimple getBsById(Long coursesimple_id) {
        // The stored board item is returned as the response body rather than rendered through a
        // view.
        Coursesimple coursesimple = coursesimpleDao.findOne(coursesimple_id);
        return coursesimple;
    }

    @RequestMapping(value = "/getYspById")
    @ResponseBody
    public Audiobase getYspById(Long audiobase_id) {
        Audiobase audiobase = audioBaseDao.findOne(audiobase_id);
        return audiobase;
    }

    @RequestMapping(value = "/getPlById")
    @ResponseBody
    public ApiPulicourse getPlById(Long pulicourse_id) {
        // The score example is flattened into one ApiPulicourse: the page images are joined into
        // one string, and the three audio addresses are taken from the first entry of getAudios(),
        // the record savePl creates.
        ApiPulicourse apiPulicourse = new ApiPulicourse();
        Pulicourse pulicourse = pulicourseDao.findOne(pulicourse_id);
        List<Itempage> itempageList = pulicourse.getPages();
        String itempageurl = "";
        for (Itempage value : itempageList) {

            // Every image is followed by a comma. Example: pages a.png and b.png give
            // "a.png,b.png,". String.split drops trailing empty strings, so splitting this value
            // in updatePl yields two images again.
            itempageurl += value.getImage() + ",";
        }
        apiPulicourse.setItempageurl(itempageurl);
        apiPulicourse.setAudiourl(pulicourse.getAudios().get(0).getAudiourl());
        apiPulicourse.setAudiourassist(pulicourse.getAudios().get(0).getAudiourassist());
        apiPulicourse.setAudiourmeter(pulicourse.getAudios().get(0).getAudiourmeter());
        apiPulicourse.setType(pulicourse.getType());
        apiPulicourse.setCategory(pulicourse.getCategory());
        apiPulicourse.setName(pulicourse.getName());
        apiPulicourse.setLabels(pulicourse.getLabels());
        apiPulicourse.setInfo(pulicourse.getInfo());
        apiPulicourse.setPulicourse_id(pulicourse_id);
        apiPulicourse.setSpeed(pulicourse.getSpeed());
        apiPulicourse.setBeat(pulicourse.getBeat());
        apiPulicourse.setTags(pulicourse.getTags());
        apiPulicourse.setOrders(pulicourse.getOrders());
        apiPulicourse.setPulitype(pulicourse.getPulitype());
        apiPulicourse.setEndsectionnum(pulicourse.getEndsectionnum());
        return apiPulicourse;
    }

    @RequestMapping(value = "/updateBs")
    public String updateBs(@Valid CoursesimpleForm form) {
        Subject currentUser = SecurityUtils.getSubject();
        String username = currentUser.getSession().getAttribute("username").toString();
        // The course id for the redirect is read from the stored record, not from the form. Name
        // through tags are copied as in saveBs, and saveAndFlush writes the change at once.
        Coursesimple coursesimple = coursesimpleDao.findOne(form.getCoursesimple_id());
        Long singlecourse_id = coursesimple.getSinglecourse().getSinglecourse_id();
        coursesimple.setName(form.getName());
        coursesimple.setType(form.getType());
        coursesimple.setImage(form.getImage());
        coursesimple.setImgurl(form.getImgurl());

        coursesimple.setCategory(form.getCategory());
        coursesimple.setInfo(form.getInfo());
        coursesimple.setLabels(form.getLabels());
        coursesimple.setOrders(form.getOrders());
        coursesimple.setTags(form.getTags());
        coursesimpleDao.saveAndFlush(coursesimple);
        Log log = new Log();
        log.setOperation("更新板书课件");
        log.setUsername(username);
        log.setOperationtime(new Date());
        logDao.save(log);
        return "redirect:/admin/kejian/select?singlecourse_id=" + singlecourse_id;
    }

    @RequestMapping(value = "/updateYsp")
    public String updateYsp(@Valid AudioBaseForm form) {
        Subject currentUser = SecurityUtils.getSubject();
        String username = currentUser.getSession().getAttribute("username").toString();
        // As in saveYsp, the audio address comes from getAudiobaseaudiourl(). The course id for
        // the redirect comes from the stored record.
        Audiobase audiobase = audioBaseDao.findOne(form.getAudiobase_id());
        Long singlecourse_id = audiobase.getSinglecourse().getSinglecourse_id();

        audiobase.setAudiourl(form.getAudiobaseaudiourl());
        audiobase.setName(form.getName());
        audiobase.setType(form.getType());
        audiobase.setOrders(form.getOrders());
        audiobase.setCategory(form.getCategory());
        audiobase.setLabels(form.getLabels());
        audiobase.setTags(form.getTags());
        audiobase.setSummary(form.getSummary());
        audiobase.setImgurl(form.getImgurl());
        audioBaseDao.saveAndFlush(audiobase);
        Log log = new Log();
        log.setOperation("更新音视频课件");
        log.setUsername(username);
        log.setOperationtime(new Date());
        logDao.save(log);
        return "redirect:/admin/kejian/select?singlecourse_id=" + singlecourse_id;
    }

    @RequestMapping(value = "/updatePl")
    @Transactional
    public String updatePl(@Valid PulicourseForm form) {
        // Through @Transactional, the Log entry, the score example update, the page replacement
        // and the audio update below run as one transaction.
        Subject currentUser = SecurityUtils.getSubject();
        String username = currentUser.getSession().getAttribute("username").toString();

        Pulicourse pulicourse = pulicourseDao.findOne(form.getPulicourse_id());
        Long singlecourse_id = pulicourse.getSinglecourse().getSinglecourse_id();
        pulicourse.setName(form.getName());
        pulicourse.setType(form.getType());
        pulicourse.setCategory(form.getCategory());
        pulicourse.setLabels(form.getLabels());
        pulicourse.setInfo(form.getInfo());
        pulicourse.setSpeed(form.getSpeed());
        pulicourse.setBeat(form.getBeat());
        pulicourse.setTags(form.getTags());
        pulicourse.setOrders(form.getOrders());
        pulicourse.setPulitype(form.getPulitype());
        pulicourse.setEndsectionnum(form.getEndsectionnum());
        Log log = new Log();
        log.setOperation("更新谱例课件");
        log.setUsername(username);
        log.setOperationtime(new Date());
        logDao.save(log);

        pulicourseDao.saveAndFlush(pulicourse);

        // Pages are replaced only when itempageurl has more than one character; an empty or
        // one-character value keeps the existing pages. When they are replaced, every stored page
        // row of the example is deleted and a new set is built from the form.
        if (form.getItempageurl().length() > 1 && Objects.nonNull(form.getPulicourse_id())) {
            List<Itempage> itempageList = itempageDao.findItempage(pulicourse.getPulicourse_id());

            for (Itempage itempage : itempageList) {
                itempageDao.delete(itempage.getItempage_id());
            }

            int i = 0;
            // The order list is paired with the address list by position, as in savePl. Each
            // address needs an integer at the same index. A non-numeric entry makes
            // Integer.parseInt throw, and the transaction then restores the deleted pages.
            String orders[] = form.getItemorders().split(",");

            for (String s : form.getItempageurl().split(",")) {
                String x = orders[i++];
                Itempage itempage = new Itempage();
                itempage.setImage(s);
                itempage.setOrders(Integer.parseInt(x));
                itempage.setPulicourse(pulicourse);
                itempageDao.save(itempage);
            }
        }

        // The same length threshold applies to the audio address. The first audio record that
        // findByPulicourse returns gets the main, meter and assist addresses, and its type is set
        // to 2, as in savePl.
        if (form.getAudiobaseaudiourl().length() > 1) {
            Audiobase audiobase = audioBaseDao.findByPulicourse(pulicourse.getPulicourse_id()).get(0);
            audiobase.setAudiourl(form.getAudiobaseaudiourl());
            audiobase.setAudiourmeter(form.getAudiourmeter());
            audiobase.setAudiourassist(form.getAudiourassist());
            audiobase.setType(2);
            audioBaseDao.saveAndFlush(audiobase);
        }


        return "redirect:/admin/kejian/select?singlecourse_id=" + singlecourse_id;
    }

    @RequestMapping(value = "/selectByTags")
    public String selectByTags(Long singlecourse_id, String tags, Model model) {
        // Same header data as select, but tags filter only the board items. The audio and score
        // lists show everything the course has.
        Singlecourse singlecourse = singlecourseDao.findOne(singlecourse_id);
        model.addAttribute("musicinstrument", musicinstrumentDao.findOne(singlecourse.getGrade().getMusicinstrment_id()).getName());
        model.addAttribute("periods", singlecourse.getGrade().getPeriods());
        model.addAttribute("singlecourse", singlecourseDao.findOne(singlecourse_id));
        model.addAttribute("gradlename", singlecourseDao.findOne(singlecourse_id).getGrade().getCname());
        List<Coursesimple> coursesimples = coursesimpleDao.findByTagsAndSingleCourse(tags, singlecourse_id);
        model.addAttribute("coursesimples", coursesimples);
        model.addAttribute("singlecourse_id", singlecourse_id);
        model.addAttribute("audiobases", audioBaseDao.findByAudiobase(singlecourse_id));
        model.addAttribute("pulicourses", pulicourseDao.findByPulicourse(singlecourse_id));
        return "admin/courseware/courseware_list";
    }


    /**
     * 生成n位随机小写字母串
     */
    public String getNumber(Integer n) {
        // Fills a list with the 26 letters 'a' to 'z'. Math.random() * 26 lies in [0, 26), so the
        // cast gives an index from 0 to 25. Example: n = 4 appends four random letters, and n = 0
        // returns an empty string.
        List list = new ArrayList();
        for (char i = 'a'; i <= 'z'; i++) {
            list.add(i);
        }
        String str = "";
        for (int i = 0; i < n; i++) {
            int num = (int) (Math.random() * 26);
            str += list.get(num);
        }
        return str;
    }



    @RequestMapping(value = "/bsinput")
    public String bsInput(Long singlecourse_id, Long coursesimple_id, Model model) {
        // Same load-or-create step as input, including saving an empty board item when no id is
        // given, but it renders the courseware_list view.
        Coursesimple coursesimple = null;
        if (Objects.nonNull(coursesimple_id)) {
            coursesimple = coursesimpleDao.findOne(coursesimple_id);
        } else {
            coursesimple = new Coursesimple();
            coursesimple.setSinglecourse(singlecourseDao.getOne(singlecourse_id));
            coursesimpleDao.save(coursesimple);
        }
        model.addAttribute("coursesimple", coursesimple);
        return "admin/courseware/courseware_list";
    }


    /**
     * 板书保存
     */
    @RequestMapping(value = "/bssave")
    public String bsSave(@Valid CoursesimpleForm form, BindingResult bindingResult) {
        Coursesimple coursesimple;
        // Same update-or-create rule and copied fields as save, but the redirect goes to the
        // select page of the stored item's course.
        if (Objects.nonNull(form.getCoursesimple_id())) {//更新板书
            coursesimple = coursesimpleDao.findOne(form.getCoursesimple_id());
        } else {//增加板书
            coursesimple = new Coursesimple();
            coursesimple.setSinglecourse(singlecourseDao.findOne(form.getSinglecourse_id()));
        }
        coursesimple.setName(form.getName());
        coursesimple.setType(form.getType());
        coursesimple.setImage(form.getImage());
        coursesimple.setImgurl(form.getImgurl());

        coursesimpleDao.save(coursesimple);

        return "redirect:/admin/kejian/select?singlecourse_id=" + coursesimple.getSinglecourse().getSinglecourse_id();//返回总的list页面
    }


    /*板书图片选择*/
    @RequestMapping(value = "/bs/select/imgurl2")
    public String selectBsImgurl2(Long coursesimple_id, Model model) {

        // Same model as selectBsImgurl (course id read from the board item, urlType "bsimgurl"),
        // rendered with the kejian_file_uploading2 view.
        model.addAttribute("singlecourse_id", coursesimpleDao.findOne(coursesimple_id).getSinglecourse().getSinglecourse_id());
        model.addAttribute("coursesimple_id", coursesimple_id);
        model.addAttribute("urlType", "bsimgurl");
        return "admin/kejian_file_uploading2";
    }


}
