/*
 * Base for tests of pages that act as a school's own admin. Before each test it saves an approved
 * school (audit 2), an admin of that school whose password is the MD5 of "pw", and a piano
 * instrument, then logs in to get session s. The factory methods save rooms, teachers and classes
 * tied to that school, and as adds parameters and s to a request, so subclasses can post as that
 * admin.
 */
package pelmetix.web.admin;

import org.junit.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.*;
import pelmetix.model.*;
import pelmetix.utils.Md5Util;

/** Pages that read the logged-in admin's school: {@link #s} is logged in as an admin of {@link #school}. */
public abstract class SchoolAdminMvc extends AbstractMvcTest {
    @Autowired protected SchoolDao schoolDao;
    @Autowired protected AdminDao adminDao;
    @Autowired protected MusicinstrumentDao musicinstrumentDao;
    @Autowired protected ClassroomDao classroomDao;
    @Autowired protected GradleDao gradleDao;
    @Autowired protected TeacherDao teacherDao;
    @Autowired protected SinglecourseDao singlecourseDao;
    @Autowired protected DayCourseDao dayCourseDao;

    /**
     * school, piano and s are replaced before every test, so no test sees another test's fixtures.
     */
    protected School school;
    protected Musicinstrument piano;
    protected MockHttpSession s;

    @Before
    public void schoolAdmin() throws Exception {
        school = new School();
        school.setSchoolname(unique("学校"));
        school.setAudit(2);
        // The school is saved before the admin so the admin row can refer to its id.
        schoolDao.save(school);
        Admin admin = new Admin();
        admin.setUsername(unique("sa"));
        admin.setPassword(Md5Util.getMd5("pw"));
        admin.setSchool(school);
        adminDao.save(admin);
        piano = new Musicinstrument();
        piano.setName(unique("钢琴"));
        musicinstrumentDao.save(piano);
        // Login comes last, after the admin row is stored, so the session belongs to this test's
        // school.
        s = login(admin.getUsername(), "pw");
    }

    /**
     * Saves a room of the current school with a unique name and serial number.
     */
    protected Classroom newRoom() {
        Classroom c = new Classroom();
        c.setClassname(unique("琴房"));
        c.setSerialNumber(unique("R"));
        c.setSchool(school);
        return classroomDao.save(c);
    }

    protected Teacher newTeacher() {
        Teacher t = new Teacher();
        t.setNickname(unique("老师"));
        t.setSchool(school);
        return teacherDao.save(t);
    }

    /** A class of the school, for the piano, ages 5-7. */
    protected Gradle newGradle() {
        // The class is tied to the piano by its id, not by an object reference.
        Gradle g = new Gradle();
        g.setName(unique("班"));
        g.setCname(unique("阶段"));
        g.setGradleAge("5-7");
        g.setSchool(school);
        g.setMusicinstrment_id(piano.getMusicinstrment_id());
        return gradleDao.save(g);
    }

    /** The request as the school admin, with parameters given as name, value pairs. */
    protected MockHttpServletRequestBuilder as(MockHttpServletRequestBuilder r, Object... kv) {
        // kv holds alternating names and values. Names are cast to String and values go through
        // String.valueOf, so as(get(url), "gradle_id", 5) adds gradle_id=5. An odd-length kv fails
        // with an index error on the last name.
        for (int i = 0; i < kv.length; i += 2) {
            r.param((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return r.session(s);
    }

    /** A date no other run uses, "yyyy-" + monthDay. */
    protected static String day(String monthDay) {
        // nextInt(6000) gives 0 to 5999, so the year falls between 3000 and 8999. For example,
        // "03-01" may become "4521-03-01".
        return (3000 + new java.util.Random().nextInt(6000)) + "-" + monthDay;
    }
}
