/*
 * Serves the admin pages for musical instruments under /admin/instrument: a list with course
 * counts, create or update, and delete. Both the list and the delete walk each class linked to an
 * instrument through getGradlelist, reload the class by id, and count the standard-template
 * courses that getSinglefromgrade returns for it. The delete uses that count to decide whether the
 * instrument may be removed.
 */
package pelmetix.web.admin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pelmetix.apimodel.ApiMusic;
import pelmetix.apimodel.ApiSingleTemplateS;
import pelmetix.dao.GradleDao;
import pelmetix.dao.MusicinstrumentDao;
import pelmetix.dao.SinglecourseDao;
import pelmetix.form.MusicinstrumentForm;
import pelmetix.model.Gradle;
import pelmetix.model.Musicinstrument;
import pelmetix.model.Singlecourse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 乐器
 */
@Controller
@RequestMapping("/admin/instrument")
public class InstrumentAction {

    @Autowired
    private MusicinstrumentDao musicinstrumentDao;
    @Autowired
    private GradleDao gradleDao;
    @Autowired
    private SinglecourseDao singlecourseDao;

    /**
     * 所有乐器的查询
     *
     * @param model
     * @return
     */
    @RequestMapping("/select")
    public String select(Model model) {
        // Builds one ApiMusic row for each instrument with a non-null id. courseCount is the total
        // number of standard-template courses across all of its classes. For example, an
        // instrument with two classes holding 3 and 0 such courses shows 3.
        List<ApiMusic> apiMusicList = new ArrayList<>();
        List<Musicinstrument> musicinstrumentList = musicinstrumentDao.findAll();
        for (int j = 0; j < musicinstrumentList.size(); j++) {
            Long music_id = musicinstrumentList.get(j).getMusicinstrment_id();
            if (music_id != null) {
                List<ApiSingleTemplateS> tempList = new ArrayList<>();
                Musicinstrument musicinstrument = musicinstrumentDao.findOne(music_id);
                //乐器绑定的班级
                List<Gradle> gradlelist = musicinstrument.getGradlelist();
                int sum = 0;
                for (int i = 0; i < gradlelist.size(); i++) {
                    Long gradeid = gradlelist.get(i).getGradle_id();
                    // Classes with a null id add nothing to the sum.
                    if (gradeid != null) {//根据班级，找课
                        ApiSingleTemplateS apiSingleTemplate = new ApiSingleTemplateS();
                        Gradle gradle = gradleDao.findOne(gradeid);
                        apiSingleTemplate.setGradename(gradle.getCname());
                        List<Singlecourse> singlecourseList = singlecourseDao.getSinglefromgrade(Singlecourse.TYPE_COURSE_TEMPLATE_STANDARD, gradle.getGradle_id());
                        sum += singlecourseList.size();
                    }
                }
                ApiMusic apiMusic = new ApiMusic();
                apiMusic.setUpdateTime(musicinstrument.getUpdateTime());
                apiMusic.setImgurl(musicinstrument.getImgurl());
                apiMusic.setCourseCount(sum);
                apiMusic.setName(musicinstrument.getName());
                apiMusic.setMusicinstrment_id(musicinstrument.getMusicinstrment_id());
                apiMusicList.add(apiMusic);
            }
        }
        model.addAttribute("apiMusicList", apiMusicList);
        return "admin/instrument/instrument_list";
    }

    @RequestMapping("/week")
    @ResponseBody
    public String week() {
        return "";
    }

    /**
     * 乐器的新增与修改
     *
     * @param form
     * @return
     */
    @RequestMapping("/addmusicinstrument")
    public String addmusicinstrument(MusicinstrumentForm form) {
        // Loads the instrument by id when one is given and otherwise creates a new one. Only name
        // and imgurl are overwritten, so other fields of an existing instrument stay as stored.
        Musicinstrument musicinstrument = null;
        if (Objects.nonNull(form.getMusicinstrment_id())) {
            musicinstrument = musicinstrumentDao.findOne(form.getMusicinstrment_id());
        } else {
            musicinstrument = new Musicinstrument();
        }
        musicinstrument.setName(form.getName());
        musicinstrument.setImgurl(form.getImgurl());
        musicinstrumentDao.save(musicinstrument);
        return "redirect:/admin/instrument/select";
    }

    /**
     * 乐器的删除
     *
     * @param musicinstrment_id
     * @param model
     * @return
     */
    @RequestMapping("/delete")
    public String delete(Long musicinstrment_id, Model model) {
        // Computes the same course sum as select. An instrument with no classes is deleted
        // directly. One with classes is deleted only when the sum is 0; otherwise the hint view
        // explains why. For example, classes with 0 and 0 courses give 0 and the instrument is
        // deleted, while 0 and 2 give 2 and it is kept.
        String strUrl = null;
        if (Objects.nonNull(musicinstrment_id)) {
            Musicinstrument musicinstrument = musicinstrumentDao.findOne(musicinstrment_id);
            //乐器绑定的班级
            List<Gradle> gradlelist = musicinstrument.getGradlelist();
            int sum = 0;
            for (int i = 0; i < gradlelist.size(); i++) {
                Long gradeid = gradlelist.get(i).getGradle_id();
                if (gradeid != null) {//根据班级，找课
                    ApiSingleTemplateS apiSingleTemplate = new ApiSingleTemplateS();
                    Gradle gradle = gradleDao.findOne(gradeid);
                    apiSingleTemplate.setGradename(gradle.getCname());
                    List<Singlecourse> singlecourseList = singlecourseDao.getSinglefromgrade(Singlecourse.TYPE_COURSE_TEMPLATE_STANDARD, gradle.getGradle_id());
                    sum += singlecourseList.size();
                }
            }
            if (musicinstrument.getGradlelist().size() > 0) {
                if (sum == 0) {
                    // The class list is cleared and saved before the delete, so the instrument no
                    // longer references its classes when it is removed.
                    musicinstrument.setGradlelist(null);
                    musicinstrumentDao.save(musicinstrument);
                    musicinstrumentDao.delete(musicinstrment_id);
                    strUrl = "redirect:/admin/instrument/select";
                } else {
                    model.addAttribute("feedback", "该乐器有相关课程无法删除");
                    strUrl = "admin/hint";
                }
            } else {
                musicinstrumentDao.delete(musicinstrment_id);
                strUrl = "redirect:/admin/instrument/select";
            }
        }

        // Stays null when no musicinstrment_id was given, since neither branch runs.
        return strUrl;
    }
}
