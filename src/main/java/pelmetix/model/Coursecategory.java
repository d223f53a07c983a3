/*
 * Persists a course category made of three free text fields plus a generated id and a last-update
 * time.
 */
package pelmetix.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class Coursecategory implements Serializable {
    /**
     * Mapped to column id, with the JPA provider choosing how keys are generated.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name="id")
    private Long coursecategory_id;

    /**
     * courseType, classcategory and musicalinstruments carry no constraints in this mapping, so
     * empty or duplicate values are accepted.
     */
    private String courseType;

    private String classcategory;
    //乐器
    private String musicalinstruments;

    /**
     * Hibernate sets this to the current time on each insert and update, replacing any value given
     * through setUpdateTime.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;

    public Long getCoursecategory_id() {
        return coursecategory_id;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getClasscategory() {
        return classcategory;
    }

    public String getMusicalinstruments() {
        return musicalinstruments;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setCoursecategory_id(Long coursecategory_id) {
        this.coursecategory_id = coursecategory_id;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setClasscategory(String classcategory) {
        this.classcategory = classcategory;
    }

    public void setMusicalinstruments(String musicalinstruments) {
        this.musicalinstruments = musicalinstruments;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
