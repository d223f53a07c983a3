/*
 * Maps one named phone contact of a school, linked by the school_id column. Hibernate refreshes
 * its update time on each write.
 */
package pelmetix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class SchoolContact implements Serializable {

    //ID，对应数据库中id
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private long schoolcontact_id;
    //所属学校
    @ManyToOne
    @JoinColumn(name = "school_id", referencedColumnName = "id")
    @JsonIgnore
    private School school;
    //名称
    private String name;
    //电话
    private String phone;

    //更新时间
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;

    /**
     * The id is a primitive long, so a contact not yet saved reports 0 rather than null.
     */
    public long getSchoolcontact_id() {
        return schoolcontact_id;
    }

    public School getSchool() {
        return school;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setSchoolcontact_id(long schoolcontact_id) {
        this.schoolcontact_id = schoolcontact_id;
    }

    /**
     * This side owns the school_id column, matching School.schoolContactList, so this setter, not
     * adding to that list, is what stores the link. The school is hidden from JSON.
     */
    public void setSchool(School school) {
        this.school = school;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Hibernate overwrites this with its own timestamp when the row is written.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
