/*
 * Persists one calendar day with a week number, its date and its lunar date, plus the Singlecourse
 * rows that point to it through their daycourse field. Dates are stored without time and appear in
 * JSON as year-month-day text. The course list is left out of JSON.
 */
package pelmetix.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class Daycourse implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name="id")
    private Long daycourse_id;

    private int week;

    /**
     * Stored as a date without time. Jackson both formats and parses it with the yyyy-MM-dd
     * pattern, so JSON input must follow that same pattern; the same applies to lunardate.
     */
    @Temporal(TemporalType.DATE)
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date date;

    @Temporal(TemporalType.DATE)
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date lunardate;

    /**
     * Starts as an empty list, so callers can add to it without a null check. CascadeType.ALL
     * carries saves and deletes to each Singlecourse, but the link itself is written only through
     * Singlecourse.daycourse.
     */
    @OneToMany(mappedBy = "daycourse",cascade = CascadeType.ALL)
    @JsonIgnore
    private List<Singlecourse> singlecourses=new ArrayList<>();

    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;

    public Long getDaycourse_id() {
        return daycourse_id;
    }

    public int getWeek() {
        return week;
    }

    public Date getDate() {
        return date;
    }

    public Date getLunardate() {
        return lunardate;
    }

    public List<Singlecourse> getSinglecourses() {
        return singlecourses;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setDaycourse_id(Long daycourse_id) {
        this.daycourse_id = daycourse_id;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setLunardate(Date lunardate) {
        this.lunardate = lunardate;
    }

    public void setSinglecourses(List<Singlecourse> singlecourses) {
        this.singlecourses = singlecourses;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
