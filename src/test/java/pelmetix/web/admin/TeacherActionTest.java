package pelmetix.web.admin;

import java.util.Arrays;

import org.junit.Test;

import pelmetix.model.*;
import pelmetix.utils.TimeFormatUtil;
import pelmetix.utils.TimeUtil;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class TeacherActionTest extends SchoolAdminMvc {
    @Test
    public void teachersListDetailsStatusAndDelete() throws Exception {
        Teacher t = newTeacher();
        String id = "" + t.getTeacher_id();
        mvc.perform(as(get("/admin/teacher"))).andExpect(view().name("admin/teacher/schoolteacher_list"))
                .andExpect(model().attribute("teachers", contains(hasProperty("nickname", is(t.getNickname())))));
        mvc.perform(get("/admin/teacher").session(session)).andExpect(content().string(containsString(t.getNickname())));
        mvc.perform(as(get("/admin/teacher/particulars"), "teacher_id", id))
                .andExpect(view().name("admin/teacher/particulars_list"))
                .andExpect(content().string(containsString(school.getSchoolname())));
        mvc.perform(as(get("/admin/teacher/updateStatus"), "teacher_id", id))
                .andExpect(view().name("admin/teacher_status_input"))
                .andExpect(content().string(containsString("<option value=\"未审核\" selected=\"selected\">")));
        mvc.perform(as(post("/admin/teacher/save/status"), "teacher_id", id, "status", "已审核"))
                .andExpect(redirectedUrl("/admin/teacher"));
        assertEquals("已审核", teacherDao.findOne(t.getTeacher_id()).getStatus());
        mvc.perform(as(post("/admin/teacher/update/status"), "teacher_id", id, "status", "未通过"))
                .andExpect(redirectedUrl("/admin/teacher/select"));
        assertEquals("未通过", teacherDao.findOne(t.getTeacher_id()).getStatus());
        mvc.perform(as(get("/admin/teacher/updateState"), "teacher_id", id)).andExpect(redirectedUrl("/admin/teacher/select"));
        mvc.perform(as(get("/admin/teacher/select"))).andExpect(model().attribute("teachers", empty()));

        mvc.perform(as(get("/admin/teacher/delete"), "teacher_id", id)).andExpect(redirectedUrl("/admin/teacher"));
        Long other = newTeacher().getTeacher_id();
        mvc.perform(as(get("/admin/teacher/deleteMessage"), "teacher_id", other))
                .andExpect(redirectedUrl("/admin/teacher/select"));
        assertNull(teacherDao.findOne(t.getTeacher_id()));
        assertNull(teacherDao.findOne(other));
    }

    @Test
    public void anotherSchoolsTeacherIsNeitherEditedNorDeleted() throws Exception {
        Teacher t = newTeacher();
        t.setSchool(schoolDao.save(new School()));
        teacherDao.save(t);
        for (String path : new String[]{"/delete", "/deleteMessage", "/save"}) {
            mvc.perform(as(post("/admin/teacher" + path), "teacher_id", t.getTeacher_id(), "nickname", "改"))
                    .andExpect(view().name("admin/hint"));
        }
        Teacher after = teacherDao.findOne(t.getTeacher_id());
        assertEquals(Arrays.asList(t.getSchool().getSchool_id(), t.getNickname()),
                Arrays.asList(after.getSchool().getSchool_id(), after.getNickname()));
    }

    @Test
    public void schoolTeachersSavePersonageDayAndHead() throws Exception {
        String nickname = unique("王老师"), pid = "" + piano.getMusicinstrment_id();
        mvc.perform(as(post("/admin/teacher/save"), "nickname", nickname, "musicinstrment_id", pid))
                .andExpect(redirectedUrl("/admin/teacher/select"));
        Teacher t = teacherDao.schloolByTeacher(school.getSchool_id()).get(0);
        String id = "" + t.getTeacher_id();
        assertEquals(piano.getName(), t.getMusicinstrumentList().get(0).getName());
        mvc.perform(as(get("/admin/teacher/select"))).andExpect(view().name("admin/teacher/teacher_list"))
                .andExpect(model().attribute("schoolname", school.getSchoolname()))
                .andExpect(model().attribute("teachers", contains(hasProperty("nickname", is(nickname)))));
        mvc.perform(as(post("/admin/teacher/save"), "teacher_id", id, "nickname", nickname, "summary", "十年教龄",
                "musicinstrment_id", pid))
                .andExpect(redirectedUrl("/admin/teacher/select/personage?teacher_id=" + id));
        mvc.perform(as(post("/admin/teacher/head/save"), "teacher_id", id, "headicon", "http://x/h.png"))
                .andExpect(redirectedUrl("/admin/teacher/select/personage?teacher_id=" + id));
        t = teacherDao.findOne(t.getTeacher_id());
        assertEquals(Arrays.asList("十年教龄", "http://x/h.png"), Arrays.asList(t.getSummary(), t.getHeadicon()));

        Classroom room = newRoom();
        String day = day("05-06");
        Daycourse dc = new Daycourse();
        dc.setDate(TimeUtil.parseDate(day));
        dayCourseDao.save(dc);
        Singlecourse lesson = new Singlecourse();
        lesson.setTeacher(t);
        lesson.setClassroom(room);
        lesson.setGrade(newGradle());
        lesson.setDaycourse(dc);
        lesson.setStarttime(TimeFormatUtil.parseDate(day + " 09:00"));
        lesson.setEndtime(TimeFormatUtil.parseDate(day + " 10:00"));
        singlecourseDao.save(lesson);

        mvc.perform(as(get("/admin/teacher/select/personage"), "teacher_id", id, "dateStr", day))
                .andExpect(view().name("admin/teacher/teacher_personage_list"))
                .andExpect(model().attribute("musicinstrument", contains(hasProperty("name", is(piano.getName())))))
                .andExpect(model().attribute("month", "4")).andExpect(model().attribute("dates", "06"))
                .andExpect(model().attribute("apiClassRoomInfoList", containsString(room.getClassname())))
                .andExpect(content().string(containsString("十年教龄")));
        mvc.perform(as(get("/admin/teacher/select/date"), "teacher_id", id, "date", day))
                .andExpect(jsonPath("$.dateCoure[*].id", contains(lesson.getSinglecourse_id().intValue())))
                .andExpect(jsonPath("$.dateCoure[0].start").value("09:00"))
                .andExpect(jsonPath("$.dateCoure[0].name").value(piano.getName()))
                .andExpect(jsonPath("$.dateCoure[0].age").value("5-7"));
        lesson.getGrade().setMusicinstrment_id(null);
        gradleDao.save(lesson.getGrade());
        mvc.perform(as(get("/admin/teacher/select/date"), "teacher_id", id, "date", day)).andExpect(jsonPath("$.dateCoure[0].name").value(""));
        mvc.perform(as(get("/admin/teacher/select/date"), "teacher_id", newTeacher().getTeacher_id(), "date", day))
                .andExpect(jsonPath("$.dateCoure", hasSize(0)));
    }
}
