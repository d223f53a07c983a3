/*
 * Serializable holder for one school's name, location strings, integer audit value and two Date
 * timestamps, exposed only through getters and setters.
 */
package pelmetix.apimodel;

import java.io.Serializable;
import java.util.Date;

public class ApiSchool implements Serializable{
    /**
     * Boxed Long, so it reads null until assigned; audit, being a primitive int, reads 0 instead.
     */
    private Long school_id;
    private String schoolname;
    /**
     * Both Date fields are stored and returned as the same mutable instances, so a caller that
     * modifies a returned Date alters this object.
     */
    private Date createtime;
    private Date jointime;
    private int audit;
    /**
     * relation, city and address are free strings with no format check here.
     */
    private String relation;
    private String city;
    private String address;

    public Long getSchool_id() {
        return school_id;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public Date getJointime() {
        return jointime;
    }

    public int getAudit() {
        return audit;
    }

    public String getRelation() {
        return relation;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public void setSchool_id(Long school_id) {
        this.school_id = school_id;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public void setJointime(Date jointime) {
        this.jointime = jointime;
    }

    public void setAudit(int audit) {
        this.audit = audit;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
