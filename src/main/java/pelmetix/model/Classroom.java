/*
 * Persists a classroom that belongs to one School through the school_id column and owns
 * Singlecourse rows whose classroom field holds the link. It also keeps descriptive text, a
 * capacity, the falg switch, a numeric state and a last-update time. Both relations are hidden
 * from JSON, so a serialized classroom carries only its own columns.
 */
package pelmetix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class Classroom implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name="id")
    private Long classroom_id;

    private String classname;
    //教室是否能用
    private boolean falg;

    private String startendtime;

    private int capacity;

    private String instrument;

    /**
     * The foreign key lives on Singlecourse.classroom, so adding to this list alone writes no
     * link. CascadeType.ALL passes persist, merge and remove to every listed Singlecourse, so
     * deleting a classroom deletes its courses. The list is null on a new object until it is set.
     */
    @OneToMany(mappedBy = "classroom",cascade = CascadeType.ALL)
    @JsonIgnore
    private List<Singlecourse> singlecourses;

    @ManyToOne
    @JoinColumn(name="school_id",referencedColumnName = "id")
    @JsonIgnore
    private School school;

    private String serialNumber;

    private String remark;

    private String imgurl;

    /**
     * Hibernate overwrites this with the current time on every insert and update, so a value given
     * through setUpdateTime does not survive a save.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;

    /**
     * A new classroom starts with state 0 unless a caller sets another value.
     */
    private int state=0;

    public Long getClassroom_id() {
        return classroom_id;
    }

    public String getClassname() {
        return classname;
    }

    /**
     * Jackson derives the property name falg from this is-getter, so JSON uses that exact
     * spelling.
     */
    public boolean isFalg() {
        return falg;
    }

    public String getStartendtime() {
        return startendtime;
    }

    public int getCapacity() {
        return capacity;
    }

    public String getInstrument() {
        return instrument;
    }

    public List<Singlecourse> getSinglecourses() {
        return singlecourses;
    }

    public School getSchool() {
        return school;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getRemark() {
        return remark;
    }

    public String getImgurl() {
        return imgurl;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public int getState() {
        return state;
    }

    public void setClassroom_id(Long classroom_id) {
        this.classroom_id = classroom_id;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setFalg(boolean falg) {
        this.falg = falg;
    }

    public void setStartendtime(String startendtime) {
        this.startendtime = startendtime;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public void setSinglecourses(List<Singlecourse> singlecourses) {
        this.singlecourses = singlecourses;
    }

    public void setSchool(School school) {
        this.school = school;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setState(int state) {
        this.state = state;
    }
}
