/*
 * Maps a school row with its name, coordinates, address text, audit state and dates, and is the
 * parent of classrooms, lessons, promo images, comments, students, teachers, grades, contacts and
 * admins. Each child list is the inverse side of a many-to-one named school on the child, and
 * every one has all cascades on, so persisting, merging or removing a School carries the operation
 * to the loaded children. distance is not stored: a caller sets it for some point and then sorts,
 * and compareTo orders nearest first. All child lists stay out of JSON, while the city2 link is
 * serialized.
 */
package pelmetix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;
import javax.persistence.Transient;

/**
 * Entity for a school. The two names in JsonIgnoreProperties are lower-case forms of fields
 * spelled with capitals: the JsonIgnore on those fields does not reach their getters, so
 * JsonIgnoreProperties is what keeps the two lists out of JSON.
 */
@Entity
@JsonIgnoreProperties({"singlecourselist","classrooms"})
public class School implements Serializable,Comparable<School> {
    // Fixes the serialized form's version, so a School serialized by one build reads back in
    // another as long as the fields stay compatible.
    private static final long serialVersionUID = 1L;

    //school_id,对应数据库中id
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private Long school_id;
    //学校名称
    private String schoolname;
    //经度
    private double longitude;
    //纬度
    private double latitude;
    //学校图片URL
    private String imgurl;
    //简介
    private String summary;
    //邀请码
    private String create_id;
    //创建时间
    @Temporal(TemporalType.DATE)
    private Date createtime;
    //加盟时间
    @Temporal(TemporalType.DATE)
    private Date jointime;
    //申请时间
    @Temporal(TemporalType.DATE)
    private Date applytime;
    //上架时间
    @Temporal(TemporalType.DATE)
    private Date putawaytime;

    // professorstudents and readstudents are boxed Longs, so they are null rather than 0 until
    // set, and unboxing them without a check throws NullPointerException.
    private Long professorstudents;
    private Long readstudents;
    //审核状态，0为申请，1为通过，2为未通过
    private int audit;
    //审核未通过时的原因
    private String defeatedCause;
    //与学校的关系
    private String relation;
    //联系人电话
    private String phone;
    //授课科目
    private String teachCourse;

    // Only the child's school field writes the school_id column. Adding a Classroom to this list
    // without also setting its school leaves the link unsaved, though the cascade still persists
    // the Classroom itself.
    @OneToMany(mappedBy = "school", cascade = CascadeType.ALL)
    @JsonIgnore
    private List<Classroom> Classrooms;
    @OneToMany(mappedBy = "school", cascade = CascadeType.ALL)
    @JsonIgnore
    private List<Singlecourse> Singlecourselist;
    // propagandaImgs is not named in JsonIgnoreProperties, so its field-level JsonIgnore is what
    // keeps it out of JSON; its field and getter names match.
    @OneToMany(mappedBy = "school", cascade = CascadeType.ALL)
    @JsonIgnore
    private List<PropagandaImg> propagandaImgs;


    //评论列表
    @OneToMany(mappedBy = "school",cascade = CascadeType.ALL)
    @JsonIgnore
    private List<Comment> comments;
    // Because of CascadeType.ALL, removing a School also removes every Student, Teacher, Gradle,
    // SchoolContact and Admin row linked through these lists.
    @OneToMany(mappedBy = "school",cascade = CascadeType.ALL)
    @JsonIgnore
    private List<Student> students;
    @OneToMany(mappedBy = "school",cascade = CascadeType.ALL)
    @JsonIgnore
    private List<Teacher> teacherList;
    // gradleList and schoolContactList start as empty lists on a new object, while the other child
    // lists stay null until set or loaded. A fresh School therefore returns null from
    // getClassrooms or getStudents.
    @OneToMany(mappedBy = "school",cascade = CascadeType.ALL)
    @JsonIgnore
    private List<Gradle> gradleList=new ArrayList<>();
    @OneToMany(mappedBy = "school",cascade = CascadeType.ALL)
    @JsonIgnore
    private List<SchoolContact> schoolContactList=new ArrayList<>();
    @OneToMany(mappedBy = "school",cascade = CascadeType.ALL)
    @JsonIgnore
    private List<Admin> adminList;

    // cityid is a primitive long held apart from the city2 link; it defaults to 0, and nothing
    // here keeps the two in step.
    private long cityid;

    // city2 has no JsonIgnore, so the linked City2 is written into this school's JSON. No cascade
    // is declared, so it must already be persisted when the school is saved.
    @ManyToOne
    @JoinColumn(name = "city2_id", referencedColumnName = "id")
    private City2 city2;
    //更新时间
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;
    //省份
    private String province;
    //城市
    private String city;
    //区县
    private String counties;
    //详细地址
    private String address;
    //距离目标位置的距离
    @Transient
    private double distance;

    // Sorts nearer schools first by the distance field. It returns -1 when this school is closer,
    // 1 when farther and 0 for equal distances (Collections.sort refuses a comparison that is never
    // 0). For example, 2.5 against 4.0 gives -1.
    @Override
    public int compareTo(School o) {
        // Double.compare also gives a total order for NaN, which sorts after every number, and for
        // -0.0, which sorts before 0.0. A school whose distance was never set keeps 0.0 and so
        // sorts first.
        int m = Double.compare(distance, o.distance);
        return m;
    }

    public Long getSchool_id() {
        return school_id;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getSummary() {
        return summary;
    }

    public String getCreate_id() {
        return create_id;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public Date getJointime() {
        return jointime;
    }

    public Date getApplytime() {
        return applytime;
    }

    public Date getPutawaytime() {
        return putawaytime;
    }

    public Long getProfessorstudents() {
        return professorstudents;
    }

    public Long getReadstudents() {
        return readstudents;
    }

    public int getAudit() {
        return audit;
    }

    public String getDefeatedCause() {
        return defeatedCause;
    }

    public String getRelation() {
        return relation;
    }

    public String getPhone() {
        return phone;
    }

    public String getTeachCourse() {
        return teachCourse;
    }

    public List<Classroom> getClassrooms() {
        return Classrooms;
    }

    public List<Singlecourse> getSinglecourselist() {
        return Singlecourselist;
    }

    public List<PropagandaImg> getPropagandaImgs() {
        return propagandaImgs;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public List<Student> getStudents() {
        return students;
    }

    public List<Teacher> getTeacherList() {
        return teacherList;
    }

    public List<Gradle> getGradleList() {
        return gradleList;
    }

    public List<SchoolContact> getSchoolContactList() {
        return schoolContactList;
    }

    public long getCityid() {
        return cityid;
    }

    public City2 getCity2() {
        return city2;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounties() {
        return counties;
    }

    public String getAddress() {
        return address;
    }

    // Returns whatever setDistance last stored, or 0.0. The value is transient and is lost when
    // the school is reloaded.
    public double getDistance() {
        return distance;
    }

    public void setSchool_id(Long school_id) {
        this.school_id = school_id;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCreate_id(String create_id) {
        this.create_id = create_id;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public void setJointime(Date jointime) {
        this.jointime = jointime;
    }

    public void setApplytime(Date applytime) {
        this.applytime = applytime;
    }

    public void setPutawaytime(Date putawaytime) {
        this.putawaytime = putawaytime;
    }

    public void setProfessorstudents(Long professorstudents) {
        this.professorstudents = professorstudents;
    }

    public void setReadstudents(Long readstudents) {
        this.readstudents = readstudents;
    }

    // Stores any int: no check limits audit to the 0, 1 and 2 states, and defeatedCause is not
    // cleared when audit changes.
    public void setAudit(int audit) {
        this.audit = audit;
    }

    public void setDefeatedCause(String defeatedCause) {
        this.defeatedCause = defeatedCause;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTeachCourse(String teachCourse) {
        this.teachCourse = teachCourse;
    }

    // Replacing a whole cascaded list drops the old elements from this side only. Their school
    // field still points here, so their rows keep the link.
    public void setClassrooms(List<Classroom> Classrooms) {
        this.Classrooms = Classrooms;
    }

    public void setSinglecourselist(List<Singlecourse> Singlecourselist) {
        this.Singlecourselist = Singlecourselist;
    }

    public void setPropagandaImgs(List<PropagandaImg> propagandaImgs) {
        this.propagandaImgs = propagandaImgs;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setStudents(List<Student> students) {
        this.students = students;
    }

    public void setTeacherList(List<Teacher> teacherList) {
        this.teacherList = teacherList;
    }

    public void setGradleList(List<Gradle> gradleList) {
        this.gradleList = gradleList;
    }

    public void setSchoolContactList(List<SchoolContact> schoolContactList) {
        this.schoolContactList = schoolContactList;
    }

    public void setCityid(long cityid) {
        this.cityid = cityid;
    }

    public void setCity2(City2 city2) {
        this.city2 = city2;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounties(String counties) {
        this.counties = counties;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    // Changing distance does not make the entity dirty for an update, because the field is
    // Transient.
    public void setDistance(double distance) {
        this.distance = distance;
    }
}
