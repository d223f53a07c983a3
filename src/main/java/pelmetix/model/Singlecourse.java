/*
 * Maps one scheduled lesson with start and end times, names, counts, a type and a tag. It is
 * linked many-to-one to a day course, classroom, school, grade and teacher, and is the parent of
 * its prices, course bookings, Pulicourse rows and Audiobase rows. The child lists are inverse
 * sides with all cascades on, so saving or deleting a lesson carries to the loaded children.
 * compareTo orders lessons by start time. In JSON the classroom and all four child lists are
 * written out, while the day course, school, grade, teacher and update time are hidden.
 */
package pelmetix.model;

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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;

/**
 * The five TYPE_ constants, 0 to 4, are the values meant for type, which starts at
 * TYPE_COURSE_PERSONAL. Nothing here checks that type holds one of them.
 */
@Entity
public class Singlecourse implements Serializable,Comparable<Singlecourse> {

    //试听课类型，个人试听课
    public static final int TYPE_COURSE_PERSONAL = 0;
    //试听课类型，个人课堂使用课程模板形成的试听课
    public static final int TYPE_COURSE_TEMPLATE_PERSONAL = 1;
    //试听课类型，从体验课上架到试听课
    public static final int TYPE_COURSE_TEMPLATE_STANDARD = 2;
    //试听课类型，从课件上架到试听课
    public static final int TYPE_KEJIAN_TEMPLATE = 3;
    //试听课类型，体验课
    public static final int TYPE_COURSE_EXPERIENCE = 4;
    // 主键id,对应数据库中id
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private Long singlecourse_id;
    //开始时间
    @Temporal(TemporalType.TIMESTAMP)
    private Date starttime;
    //结束时间
    @Temporal(TemporalType.TIMESTAMP)
    private Date endtime;
    //所属每日课程
    @ManyToOne
    @JoinColumn(name = "daycourse_id", referencedColumnName = "id")
    @JsonIgnore
    private Daycourse daycourse;
    //学校名称
    private String Schoolname;
    //所属教室
    @ManyToOne
    @JoinColumn(name = "classroom_id", referencedColumnName = "id")
    private Classroom classroom;
    //所属学校
    @ManyToOne
    @JoinColumn(name = "school_id", referencedColumnName = "id")
    @JsonIgnore
    private School school;

    //年级
    private String gradename;
    //课程名称
    private String coursename;
    //上课周数
    private int week;
    //周几
    @Temporal(TemporalType.TIMESTAMP)
    private Date weektime;
    //上课持续时间
    private int courseDuration;
    //学生人数
    private int studentnumber;
    //请假个数
    private int remind;
    //绑定课程虚拟订单个数
    private int orders;

    //tag为1时候，该试听课不计算在内（用于隐藏展示）如果为0，需要在课表中展示给用户。
    private int tag=0;
    //哪一种课程试听课含有Coursesimple和Audiobase
    private int type=TYPE_COURSE_PERSONAL;
    //课程模板id,
    private long singid=-1;
    //音乐类型
    private String musictype;
    //教学大纲
    private String outline;
    //所属年级
    @ManyToOne
    @JoinColumn(name = "gradle_id", referencedColumnName = "id")
    @JsonIgnore
    private Gradle grade;
    //所属老师
    @ManyToOne
    @JoinColumn(name = "teacher_id", referencedColumnName = "id")
    @JsonIgnore
    private Teacher teacher;
    //关联价格列表
    @OneToMany(mappedBy = "singlecourse", cascade = CascadeType.ALL)
    private List<Price> prices;
    //上课预约列表
    @OneToMany(mappedBy = "singlecourse", cascade = CascadeType.ALL)
    private List<Coursesimple> coursesimples =new ArrayList<>();
    /**
     * Like prices and coursesimples, these lists are inverse sides, so a Pulicourse or Audiobase
     * added here must also have its singlecourse set for its row to point at this lesson.
     */
    @OneToMany(mappedBy = "singlecourse", cascade = CascadeType.ALL)
    private List<Pulicourse> pulicourses =new ArrayList<>();
    @OneToMany(mappedBy = "singlecourse", cascade = CascadeType.ALL)
    private List<Audiobase> audiobases =new ArrayList<>();
    //更新时间
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    @JsonIgnore
    private Date updateTime;

    /**
     * Orders lessons by ascending start time; equal times compare as 0.
     * Both lessons need a non-null starttime.
     */
    @Override
    public int compareTo(Singlecourse o) {
        // The two long millisecond values are compared without casting to int, so large gaps
        // cannot overflow. For example, 9:00 against 10:00 gives -1.
        int m= Long.compare(getStarttime().getTime(), o.getStarttime().getTime());
        return m;

    }

    public Long getSinglecourse_id() {
        return singlecourse_id;
    }

    public Date getStarttime() {
        return starttime;
    }

    public Date getEndtime() {
        return endtime;
    }

    public Daycourse getDaycourse() {
        return daycourse;
    }

    /**
     * Returns the Schoolname field, kept as plain text apart from the school link; nothing here
     * copies the school's name into it.
     */
    public String getSchoolname() {
        return Schoolname;
    }

    public Classroom getClassroom() {
        return classroom;
    }

    public School getSchool() {
        return school;
    }

    public String getGradename() {
        return gradename;
    }

    public String getCoursename() {
        return coursename;
    }

    public int getWeek() {
        return week;
    }

    public Date getWeektime() {
        return weektime;
    }

    public int getCourseDuration() {
        return courseDuration;
    }

    public int getStudentnumber() {
        return studentnumber;
    }

    public int getRemind() {
        return remind;
    }

    public int getOrders() {
        return orders;
    }

    /**
     * Only 0 and 1 have a meaning given at the field; any other value is stored unchecked.
     */
    public int getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    /**
     * singid starts at -1, so a lesson never given a template id reports -1, not 0.
     */
    public long getSingid() {
        return singid;
    }

    public String getMusictype() {
        return musictype;
    }

    public String getOutline() {
        return outline;
    }

    public Gradle getGrade() {
        return grade;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    /**
     * prices has no initializer, so a new lesson returns null here, while the other three child
     * lists return empty lists.
     */
    public List<Price> getPrices() {
        return prices;
    }

    public List<Coursesimple> getCoursesimples() {
        return coursesimples;
    }

    public List<Pulicourse> getPulicourses() {
        return pulicourses;
    }

    public List<Audiobase> getAudiobases() {
        return audiobases;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setSinglecourse_id(Long singlecourse_id) {
        this.singlecourse_id = singlecourse_id;
    }

    /**
     * A null start time makes compareTo throw NullPointerException when this lesson is sorted.
     * Nothing here checks the start time against endtime.
     */
    public void setStarttime(Date starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public void setDaycourse(Daycourse daycourse) {
        this.daycourse = daycourse;
    }

    public void setSchoolname(String Schoolname) {
        this.Schoolname = Schoolname;
    }

    public void setClassroom(Classroom classroom) {
        this.classroom = classroom;
    }

    /**
     * This side writes the school_id column. Setting it does not add the lesson to
     * School.Singlecourselist in memory.
     */
    public void setSchool(School school) {
        this.school = school;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    /**
     * week and weektime are stored as given; weektime is a full timestamp, not a day number.
     */
    public void setWeek(int week) {
        this.week = week;
    }

    public void setWeektime(Date weektime) {
        this.weektime = weektime;
    }

    public void setCourseDuration(int courseDuration) {
        this.courseDuration = courseDuration;
    }

    public void setStudentnumber(int studentnumber) {
        this.studentnumber = studentnumber;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    /**
     * remind and orders are plain counters with no bounds check. Nothing in this class keeps them
     * in step with the booking or price rows.
     */
    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSingid(long singid) {
        this.singid = singid;
    }

    public void setMusictype(String musictype) {
        this.musictype = musictype;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public void setGrade(Gradle grade) {
        this.grade = grade;
    }

    /**
     * No cascade is declared on teacher or the other many-to-one links, so the linked rows must
     * already be persisted when this lesson is saved.
     */
    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    public void setPrices(List<Price> prices) {
        this.prices = prices;
    }

    /**
     * Replacing a cascaded list leaves the old bookings' singlecourse pointing here, so their rows
     * are neither unlinked nor deleted.
     */
    public void setCoursesimples(List<Coursesimple> coursesimples) {
        this.coursesimples = coursesimples;
    }

    public void setPulicourses(List<Pulicourse> pulicourses) {
        this.pulicourses = pulicourses;
    }

    public void setAudiobases(List<Audiobase> audiobases) {
        this.audiobases = audiobases;
    }

    /**
     * Hibernate replaces this with its own timestamp on each write, and the field is hidden from
     * JSON.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
