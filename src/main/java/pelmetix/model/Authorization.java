/*
 * Persists an authorization record: a code, two timestamps, a valid-year count, a purchaser number
 * and a one-to-one link to a Teacher row. JPA uses field access because @Id sits on a field. The
 * getters and setters serve callers and Jackson, and Jackson leaves the Teacher link out of JSON.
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
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;

//授权码
@Entity
public class Authorization implements Serializable  {
    /**
     * Mapped to column id. GenerationType.AUTO lets the JPA provider choose how new keys are made,
     * and the key is filled in when the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name="id")
    private Long authorization_id;

    private String code;
    //创建时间
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date createTime;

    //失效时间
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date loseEfficacyTime;

    //有效年限
    private int validYear;

    /**
     * Stored as a plain number column; JPA maps no relation for it.
     */
    private Long purchaser;

    @OneToOne
    @JoinColumn(name="teacher_id",referencedColumnName = "id")
    @JsonIgnore
    private Teacher teacher;

    public Long getAuthorization_id() {
        return authorization_id;
    }

    public String getCode() {
        return code;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getLoseEfficacyTime() {
        return loseEfficacyTime;
    }

    public int getValidYear() {
        return validYear;
    }

    public Long getPurchaser() {
        return purchaser;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public void setAuthorization_id(Long authorization_id) {
        this.authorization_id = authorization_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setLoseEfficacyTime(Date loseEfficacyTime) {
        this.loseEfficacyTime = loseEfficacyTime;
    }

    public void setValidYear(int validYear) {
        this.validYear = validYear;
    }

    public void setPurchaser(Long purchaser) {
        this.purchaser = purchaser;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }
}
