package pelmetix.web.admin;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.SchoolDao;
import pelmetix.dao.StudentDao;
import pelmetix.model.School;
import pelmetix.model.Student;

import static org.hamcrest.Matchers.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class StudentActionTest extends AbstractMvcTest {
    @Autowired
    private SchoolDao schoolDao;
    @Autowired
    private StudentDao studentDao;

    @Test
    public void studentsAreListedWithTheirSchool() throws Exception {
        School school = new School();
        school.setSchoolname(unique("学生学校"));
        schoolDao.save(school);
        Student student = new Student();
        student.setSchool(school);
        studentDao.save(student);
        mvc.perform(get("/admin/student/select").session(session)).andExpect(view().name("admin/student/student_list"))
                .andExpect(model().attribute("students", hasItem(hasProperty("id", is(student.getId())))))
                .andExpect(content().string(containsString(school.getSchoolname())));
    }
}
