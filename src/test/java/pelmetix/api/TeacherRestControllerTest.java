/*
 * Checks a teacher's collections of four course kinds, added one per type and listed both together
 * and per kind. Also checks the teacher search by school name or nickname, whose answer must not
 * contain the password.
 */
package pelmetix.api;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.*;
import pelmetix.model.*;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class TeacherRestControllerTest extends AbstractMvcTest {
    @Autowired private TeacherDao teacherDao;
    @Autowired private SchoolDao schoolDao;
    @Autowired private CoursesimpleDao coursesimpleDao;
    @Autowired private AudioBaseDao audioBaseDao;
    @Autowired private PulicourseDao pulicourseDao;
    @Autowired private MycollectionDao mycollectionDao;

    /**
     * Audio and video both come from the audiobase table, so both collection entries are built
     * with this helper.
     */
    private Audiobase audio(String name) {
        Audiobase audiobase = new Audiobase();
        audiobase.setName(name);
        return audioBaseDao.save(audiobase);
    }

    @Test
    public void collectionsAreAddedAndListedByType() throws Exception {
        String id = "" + teacherDao.save(new Teacher()).getTeacher_id();
        Coursesimple pic = new Coursesimple();
        pic.setName(unique("板书"));
        Pulicourse puli = new Pulicourse();
        puli.setName(unique("谱例"));
        Audiobase audio = audio(unique("音频")), video = audio(unique("视频"));
        // Ordered so that each index equals the type sent below, and each id comes from the table
        // that type refers to.
        Long[] courses = {coursesimpleDao.save(pic).getCoursesimple_id(), audio.getAudiobase_id(), video.getAudiobase_id(),
                pulicourseDao.save(puli).getPulicourse_id()};
        for (int type = 0; type < 4; type++) { // 0 图片, 1 音频, 2 视频, 3 普例
            mvc.perform(get("/api/teacher/addmycollection").param("teacherid", id).param("type", "" + type)
                    .param("courseid", "" + courses[type])).andExpect(status().isOk());
        }
        // Four adds give four rows for this fresh teacher; the combined list then holds one item
        // in each of its four arrays.
        assertEquals(4, mycollectionDao.findByTeacherid(Long.parseLong(id)).size());
        mvc.perform(get("/api/teacher/listmycollection").param("teacherid", id))
                .andExpect(jsonPath("$.res.coursesimpleList[0].name").value(pic.getName()))
                .andExpect(jsonPath("$.res.audiobases[0].name").value(audio.getName()))
                .andExpect(jsonPath("$.res.videobases[0].name").value(video.getName()))
                .andExpect(jsonPath("$.res.pulicourseList[0].name").value(puli.getName()));
        // Pairs of path part and expected name. For example, pic builds
        // /api/teacher/listmypiccollection, which must list only the picture course.
        String[] lists = {"pic", pic.getName(), "audio", audio.getName(), "video", video.getName(), "puli", puli.getName()};
        for (int i = 0; i < lists.length; i += 2) {
            mvc.perform(get("/api/teacher/listmy" + lists[i] + "collection").param("teacherid", id))
                    .andExpect(jsonPath("$.res[*].name", contains(lists[i + 1])));
        }
    }

    @Test
    public void teachersAreFoundBySchoolNameOrNickname() throws Exception {
        School school = new School();
        school.setSchoolname(unique("搜索校"));
        Teacher inSchool = new Teacher(), byName = new Teacher();
        inSchool.setSchool(schoolDao.save(school));
        inSchool.setNickname(unique("李老师"));
        byName.setNickname(unique("赵老师"));
        // A password is set so the search response can be checked not to contain it.
        inSchool.setPasswd(unique("pw"));
        teacherDao.save(inSchool);
        teacherDao.save(byName);
        // The school-name search finds the teacher attached to that school; the nickname search
        // finds the other teacher, who has no school.
        assertEquals(1, teacherDao.schloolCountTeacher(school.getSchool_id()));
        mvc.perform(get("/api/teacher/searchteacher").param("name", school.getSchoolname()))
                .andExpect(jsonPath("$.res[*].nickname", contains(inSchool.getNickname())))
                .andExpect(content().string(not(containsString(inSchool.getPasswd()))));
        mvc.perform(get("/api/teacher/searchteacher").param("name", byName.getNickname()))
                .andExpect(jsonPath("$.res[*].teacher_id", contains(byName.getTeacher_id().intValue())));
    }
}
