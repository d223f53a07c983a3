/*
 * Tests classroom administration for a school admin. It covers plain room CRUD, a scheduling board
 * that places lessons in rooms for a day, refusal to change another school's room, and the room
 * lifecycle of add, edit, recycle, recover and delete. Most requests go through as(...) with
 * name-value parameters; a few use the bare session. Fixtures such as school, piano and the
 * newRoom, newTeacher and newGradle helpers come from the base class. Effects are checked through
 * model attributes, JSON paths and by rereading entities from the DAOs.
 */
package pelmetix.web.admin;

import java.util.Arrays;

import org.junit.Test;

import pelmetix.model.*;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class ClassroomActionTest extends SchoolAdminMvc {
    /**
     * Path of the scheduling board; lesson saves redirect back to it with the chosen date as
     * dateStr.
     */
    private static final String BOARD = "/admin/classroom/select";

    /**
     * Finds a room of the test school by exact name, or null when none matches, so callers can
     * assert either presence or absence.
     */
    private Classroom room(String name) {
        return classroomDao.findSchool(school.getSchool_id()).stream()
                .filter(c -> name.equals(c.getClassname())).findFirst().orElse(null);
    }

    @Test
    public void roomsListDetailsSaveAndDelete() throws Exception {
        String name = unique("教室"), sid = "" + school.getSchool_id();
        // A blank room name is rejected, and the check after it proves no room was stored for the
        // school.
        mvc.perform(as(post("/admin/classroom/save"), "school_id", sid, "classname", " ")).andExpect(view().name("admin/op_error"));
        assertTrue(classroomDao.findSchool(school.getSchool_id()).isEmpty());
        // A valid save redirects back to the room list filtered by the school's id.
        mvc.perform(as(post("/admin/classroom/save"), "school_id", sid, "classname", name))
                .andExpect(redirectedUrl("/admin/classroom?school_id=" + sid));
        String id = "" + room(name).getClassroom_id();
        mvc.perform(as(get("/admin/classroom"))).andExpect(view().name("admin/classroom/schoolroom_list"))
                .andExpect(model().attribute("classrooms", contains(hasProperty("classname", is(name)))));
        // The same list fetched with the shared session must still contain a link carrying the new
        // room's id.
        mvc.perform(get("/admin/classroom").session(session)).andExpect(content().string(containsString("classroom_id=" + id)));
        mvc.perform(as(get("/admin/classroom/particulars"), "classroom_id", id))
                .andExpect(view().name("admin/classroom/particulars_list"))
                .andExpect(content().string(containsString(school.getSchoolname())));
        // Posting with a classroom_id updates that room instead of adding one, as the lookup under
        // the new name confirms.
        mvc.perform(as(post("/admin/classroom/save"), "classroom_id", id, "school_id", sid, "classname", name + "改"));
        assertNotNull(room(name + "改"));
        mvc.perform(as(get("/admin/classroom/delete"), "classroom_id", id)).andExpect(status().is3xxRedirection());
        assertNull(classroomDao.findOne(Long.valueOf(id)));
    }

    @Test
    public void boardSchedulesLessonsOfADayAndDeletesOne() throws Exception {
        Classroom r1 = newRoom(), r2 = newRoom();
        Teacher t = newTeacher();
        // The stage entry shares g's cname and has periods "3", type 2 and the piano. This lets
        // the periods lookup for g and the piano return exactly this entry, and the lesson is
        // attached to it.
        Gradle g = newGradle(), stage = new Gradle();
        stage.setCname(g.getCname());
        stage.setPeriods("3");
        stage.setGradletype(2);
        stage.setMusicinstrment_id(piano.getMusicinstrment_id());
        gradleDao.save(stage);
        Singlecourse lesson = new Singlecourse();
        lesson.setCoursename(unique("第一课"));
        lesson.setType(2);
        // Order 4 later shows up as the count field of each board entry.
        lesson.setOrders(4);
        lesson.setGrade(stage);
        singlecourseDao.save(lesson);

        // Two rooms were made, so the room count is 2. The gradle list must contain only g, not
        // the type-2 stage.
        mvc.perform(as(get(BOARD))).andExpect(view().name("admin/classroom/classRoom_list"))
                .andExpect(model().attribute("schoolname", school.getSchoolname()))
                .andExpect(model().attribute("calssRoomCount", 2))
                .andExpect(model().attribute("apiClassRoomInfoList", containsString(r1.getClassname())))
                .andExpect(model().attribute("gradle", contains(hasProperty("name", is(g.getName())))))
                .andExpect(content().string(containsString("action=\"/admin/classroom/addCourse\"")));
        mvc.perform(as(get("/admin/classroom/select/schoolname")))
                .andExpect(jsonPath("$.schoolname").value(school.getSchoolname()));
        mvc.perform(as(get("/admin/classroom/select/gradle"))).andExpect(jsonPath("$[*].cname", hasItem(g.getCname())));
        mvc.perform(as(get("/admin/classroom/select/periods"), "gradle_id", g.getGradle_id(),
                "musicinstrment_id", piano.getMusicinstrment_id()))
                .andExpect(jsonPath("$[*].gradle_id", contains(stage.getGradle_id().intValue())));
        mvc.perform(as(get("/admin/classroom/select/singlecourse"), "gradle_id", stage.getGradle_id()))
                .andExpect(jsonPath("$[0].coursename").value(lesson.getCoursename()));

        String day = day("03-04");
        // Each start and end is the day string plus a time with a leading space, e.g. day + "
        // 09:00"; the two lessons go into different rooms.
        Object[][] lessons = {{r1.getClassroom_id(), " 09:00", " 10:00"}, {r2.getClassroom_id(), " 10:30", " 11:30"}};
        for (Object[] l : lessons) {
            mvc.perform(as(post("/admin/classroom/addCourse"), "gradle_id", g.getGradle_id(), "teacher_id", t.getTeacher_id(),
                    "classroom_id", l[0], "singlecourse_id", lesson.getSinglecourse_id(),
                    "starttime", day + l[1], "endtime", day + l[2]))
                    .andExpect(redirectedUrl(BOARD + "?dateStr=" + day));
        }
        // The date lookup is queried with an unpadded month and day, so both forms must be
        // accepted. Entries come back in start order. The first carries room r1, the piano's name,
        // periods "3" from the stage, count 4 from the lesson order, age "5-7" and the teacher's
        // nickname.
        mvc.perform(as(get("/admin/classroom/select/date"), "date", day.replace("-03-04", "-3-4")))
                .andExpect(jsonPath("$.dateCoure[*].start", contains("09:00", "10:30")))
                .andExpect(jsonPath("$.dateCoure[0]", allOf(hasEntry("classRoomId", (Object) r1.getClassroom_id().intValue()),
                        hasEntry("name", (Object) piano.getName()), hasEntry("periods", (Object) "3"), hasEntry("count", (Object) 4),
                        hasEntry("age", (Object) "5-7"), hasEntry("teachername", (Object) t.getNickname()))));
        // For a 03-04 day the board reports month "2" and dates "04": the month is one lower than
        // the calendar month, while the day keeps its padding.
        mvc.perform(as(get(BOARD), "dateStr", day))
                .andExpect(model().attribute("month", "2")).andExpect(model().attribute("dates", "04"));
        // The teacher's first scheduled course is deleted. The date lookup then has one entry
        // left, and the row is gone.
        Long first = singlecourseDao.findTeacher(t.getTeacher_id()).get(0).getSinglecourse_id();
        mvc.perform(as(get("/admin/classroom/delete/course"), "id", first))
                .andExpect(jsonPath("$.tickling").value("删除成功"));
        mvc.perform(as(get("/admin/classroom/select/date"), "date", day)).andExpect(jsonPath("$.dateCoure", hasSize(1)));
        assertNull(singlecourseDao.findOne(first));
    }

    @Test
    public void anotherSchoolsRoomIsNeitherEditedNorDeleted() throws Exception {
        // The room is moved to a freshly saved second school, and each mutating endpoint is then
        // posted with the room's id and a new name.
        Classroom c = newRoom();
        c.setSchool(schoolDao.save(new School()));
        classroomDao.save(c);
        // Each of the three paths must answer with the hint page instead of acting.
        for (String path : new String[]{"/delete", "/deleteClassRoom", "/addClassRoom"}) {
            mvc.perform(as(post("/admin/classroom" + path), "classroom_id", c.getClassroom_id(), "classname", "改"))
                    .andExpect(view().name("admin/hint"));
        }
        Classroom after = classroomDao.findOne(c.getClassroom_id());
        // School, name and state 0 must all be unchanged after the three attempts.
        assertEquals(Arrays.asList(c.getSchool().getSchool_id(), c.getClassname(), 0),
                Arrays.asList(after.getSchool().getSchool_id(), after.getClassname(), after.getState()));
    }

    @Test
    public void boardRendersForAnAdminWithoutSchool() throws Exception {
        // With the bare session the board still renders, but the model holds no school name and no
        // room info list.
        mvc.perform(get(BOARD).session(session)).andExpect(view().name("admin/classroom/classRoom_list"))
                .andExpect(model().attributeDoesNotExist("schoolname", "apiClassRoomInfoList"));
    }

    @Test
    public void roomsAddEditRecycleRecoverAndDelete() throws Exception {
        String name = unique("琴房"), pid = "" + piano.getMusicinstrment_id();
        // A full add redirects to the board, and the second add, with only a name, shows that the
        // other fields are optional.
        mvc.perform(as(post("/admin/classroom/addClassRoom"), "classname", name, "serialNumber", "R1", "capacity", "12",
                "musicinstrment_id", pid)).andExpect(redirectedUrl(BOARD));
        mvc.perform(as(post("/admin/classroom/addClassRoom"), "classname", name + "空"))
                .andExpect(redirectedUrl(BOARD));
        Classroom c = room(name);
        // Instruments are stored as ids each followed by a semicolon, so a single piano id p is
        // stored as "p;".
        assertEquals(pid + ";", c.getInstrument());
        assertNotNull(room(name + "空"));
        String id = "" + c.getClassroom_id();
        // The detail page takes the parameter classRoom_id, not classroom_id, and renders the
        // stored instrument's checkbox as checked.
        mvc.perform(as(get("/admin/classroom/selectClassRoom"), "classRoom_id", id))
                .andExpect(view().name("admin/classroom/classRoom_single_list"))
                .andExpect(model().attribute("classroom", hasProperty("capacity", is(12))))
                .andExpect(content().string(containsString("value=\"" + pid + "\" checked")));
        // Picture and remark saves each return to this room's detail page.
        mvc.perform(as(post("/admin/classroom/picture/save"), "classroom_id", id, "audiobaseaudiourl", "http://x/r.jpg"))
                .andExpect(redirectedUrl("/admin/classroom/selectClassRoom?classRoom_id=" + id));
        mvc.perform(as(post("/admin/classroom/addClassRoom/remark"), "classroom_id", id, "remark", "靠窗"))
                .andExpect(redirectedUrl("/admin/classroom/selectClassRoom?classRoom_id=" + id));
        // Editing through addClassRoom with an id redirects to the detail page instead of the
        // board.
        mvc.perform(as(post("/admin/classroom/addClassRoom"), "classroom_id", id, "classname", name + "改", "capacity", "20",
                "musicinstrment_id", pid)).andExpect(redirectedUrl("/admin/classroom/selectClassRoom?classRoom_id=" + id));
        c = classroomDao.findOne(c.getClassroom_id());
        assertEquals(Arrays.asList(name + "改", 20, "http://x/r.jpg", "靠窗"),
                Arrays.asList(c.getClassname(), c.getCapacity(), c.getImgurl(), c.getRemark()));

        // updateClassRoom moves the edited room into the recycle list, while the room added with
        // only a name stays in the active list.
        mvc.perform(as(get("/admin/classroom/updateClassRoom"), "classRoom_id", id)).andExpect(redirectedUrl(BOARD));
        mvc.perform(as(get(BOARD)))
                .andExpect(model().attribute("recycle", contains(hasProperty("classname", is(name + "改")))))
                .andExpect(model().attribute("classroom", contains(hasProperty("classname", is(name + "空")))));
        // Recover sets the state back to 0. deleteClassRoom then sets state 1 instead of removing
        // the row, so the entity can still be read.
        mvc.perform(as(get("/admin/classroom/recover"), "classroom_id", id)).andExpect(redirectedUrl(BOARD));
        assertEquals(0, classroomDao.findOne(c.getClassroom_id()).getState());
        mvc.perform(as(get("/admin/classroom/deleteClassRoom"), "classroom_id", id)).andExpect(redirectedUrl(BOARD));
        assertEquals(1, classroomDao.findOne(c.getClassroom_id()).getState());
    }
}
