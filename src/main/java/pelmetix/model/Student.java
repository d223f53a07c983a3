/*
 * JPA entity for a student linked to one school and to many teachers; both links are hidden from
 * JSON, so a serialised student shows only its id.
 */
package pelmetix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

/**
 * 学生。Owns the student_teacher join table (Teacher.studentList is mappedBy "teacherList").
 */
@Entity
@Getter
@Setter
public class Student {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    @ManyToOne
    @JoinColumn(name = "school_id", referencedColumnName = "id")
    @JsonIgnore
    private School school;
    /**
     * The list starts empty rather than null, so adding teachers to a new student needs no null
     * check first.
     */
    @ManyToMany
    @JoinTable(name = "student_teacher", joinColumns = {@JoinColumn(name = "student_id")},
            inverseJoinColumns = {@JoinColumn(name = "teacher_id")})
    @JsonIgnore
    private List<Teacher> teacherList = new ArrayList<>();
}
