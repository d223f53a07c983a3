/*
 * Defines the JPA entity for a teacher profile: scalar profile fields are stored as columns of
 * this entity's table, and the list fields link the teacher to schools, grades, students, users,
 * courses, instruments and an authorization record. Most associations here are inverse sides whose
 * join tables are owned by the other entity, so links must be changed on that side to be saved.
 * Jackson serializes the plain fields, while every association and the password are kept out of
 * JSON by @JsonIgnore or the class-level ignore list.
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
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The class-level ignore drops any JSON property named courses, which is the name Jackson derives
 * from getCourses, so course lists never appear in teacher JSON.
 */
@Entity
@JsonIgnoreProperties(value = { "courses" })
public class Teacher implements Serializable {
	private static final long serialVersionUID = 1L;

	// The persistence provider assigns this key on insert, so it is null for a new, unsaved
	// teacher; the database column is named id rather than teacher_id.
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id")
	private Long teacher_id; // ID

	private String serialNumber; // 序列号

	private String headicon; // 用户头像

	private int Sex; // 性别

	// A plain number column rather than a mapped association, so nothing checks that a matching
	// user row exists; it is 0 until set.
	private long user_id; // user表主键uid

	private long cityid; // 城市主键id

	// Owning side of the school link: the school_id foreign key column in this table is written
	// from this field.
	@ManyToOne
	@JoinColumn(name = "school_id", referencedColumnName = "id")
	@JsonIgnore
	private School school; // 所属学校

	private String schoolids;
	// Ignored by Jackson, so it is neither written to nor read from JSON bodies.
	@JsonIgnore
	private String passwd; // 密码
	private String musicLikes; // 音乐偏好

	private String email; // 所属邮箱地址
	private String phone; // 手机号
	private String nickname; // 姓名

	private String variety;

	// Inverse side; Gradle.teacherList owns the join table, so adding a grade only here is not
	// saved.
	@ManyToMany(mappedBy = "teacherList")
	@JsonIgnore
	private List<Gradle> grades; // 教学年级

	private String qqTooken;
	private String weiChatTooken;
	private String sinaTooken;

	// Starts as an empty list so callers can add to it without a null check; Student.teacherList
	// owns the link, so that side must change for it to be saved.
	@ManyToMany(mappedBy = "teacherList")
	@JsonIgnore
	private List<Student> studentList = new ArrayList<Student>(); // 学生

	// Mirrors User.teacherFollowsList, which owns the userfollows_teacher join table; changes made
	// only here are not persisted.
	@ManyToMany(mappedBy = "teacherFollowsList")
	@JsonIgnore
	private List<User> follows; // 用户

	// Mirrors User.teacherFriendsList and its userfriends_teacher table; edit the user's list to
	// add or remove a contact.
	@ManyToMany(mappedBy = "teacherFriendsList")
	@JsonIgnore
	private List<User> friends; // 把这个用户列为联系人的联系人

	// Every JPA operation cascades to the teacher's courses, so removing a teacher also removes
	// its courses; the list is null on a new object until set.
	@OneToMany(mappedBy = "teacher", cascade = { CascadeType.ALL })
	@JsonIgnore
	private List<Singlecourse> Courses; // 老师开课

	// Kept as free text, not a date, so no format is enforced.
	private String startteach; // 开始教课时间
	private int yearsteach; // 教龄
	private int trainnumber; // 授课次数
	private int teachingstudents; // 在教学生数
	private int peoplenumber; // 班级人数
	private int gold;

	// Mirrors User.teacherVisitorsList and its uservisitors_teacher table; it is read-only from
	// this side.
	@ManyToMany(mappedBy = "teacherVisitorsList")
	@JsonIgnore
	private List<User> visitors; // 访客

	// Starts at 0 for a new teacher and is independent of the text status below.
	private int state = 0; // 老师状态
	// Only the date part is stored; any time of day in the Date is dropped on save.
	@Temporal(TemporalType.DATE)
	private Date birthday; // 生日

	private String summary; // 备注

	// New teachers get this fixed text status until setStatus replaces it.
	private String status = "未审核";

	// This side owns the teacher_musicinstrment join table, so changes to this list are saved; the
	// eager fetch loads all instruments whenever a teacher is loaded.
	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "teacher_musicinstrment", joinColumns = { @JoinColumn(name = "teacher_id") }, inverseJoinColumns = { @JoinColumn(name = "musicinstrment_id") })
	@JsonIgnore
	private List<Musicinstrument> musicinstrumentList = new ArrayList<Musicinstrument>();
	
	private String statusUrl;
	
	// Owning side: the authorization_id column in this table holds the link.
	@OneToOne
	@JoinColumn(name="authorization_id", referencedColumnName="id")
	@JsonIgnore
	private Authorization authorization;

	public Long getTeacher_id() {
		return teacher_id;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getHeadicon() {
		return headicon;
	}

	public int getSex() {
		return Sex;
	}

	public long getUser_id() {
		return user_id;
	}

	public long getCityid() {
		return cityid;
	}

	public School getSchool() {
		return school;
	}

	public String getSchoolids() {
		return schoolids;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getMusicLikes() {
		return musicLikes;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getNickname() {
		return nickname;
	}

	public String getVariety() {
		return variety;
	}

	// Returns the list itself, not a copy, so callers that change it change the entity.
	public List<Gradle> getGrades() {
		return grades;
	}

	public String getQqTooken() {
		return qqTooken;
	}

	public String getWeiChatTooken() {
		return weiChatTooken;
	}

	public String getSinaTooken() {
		return sinaTooken;
	}

	public List<Student> getStudentList() {
		return studentList;
	}

	public List<User> getFollows() {
		return follows;
	}

	public List<User> getFriends() {
		return friends;
	}

	// Returns the mapped course list; JSON still omits it because of the class-level ignore.
	public List<Singlecourse> getCourses() {
		return Courses;
	}

	public String getStartteach() {
		return startteach;
	}

	public int getYearsteach() {
		return yearsteach;
	}

	public int getTrainnumber() {
		return trainnumber;
	}

	public int getTeachingstudents() {
		return teachingstudents;
	}

	public int getPeoplenumber() {
		return peoplenumber;
	}

	public int getGold() {
		return gold;
	}

	public List<User> getVisitors() {
		return visitors;
	}

	public int getState() {
		return state;
	}

	public Date getBirthday() {
		return birthday;
	}

	public String getSummary() {
		return summary;
	}

	public String getStatus() {
		return status;
	}

	public List<Musicinstrument> getMusicinstrumentList() {
		return musicinstrumentList;
	}

	public String getStatusUrl() {
		return statusUrl;
	}

	public Authorization getAuthorization() {
		return authorization;
	}

	public void setTeacher_id(Long teacher_id) {
		this.teacher_id = teacher_id;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setHeadicon(String headicon) {
		this.headicon = headicon;
	}

	// Writes the capitalized field Sex.
	public void setSex(int sex) {
		Sex = sex;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public void setCityid(long cityid) {
		this.cityid = cityid;
	}

	public void setSchool(School school) {
		this.school = school;
	}

	public void setSchoolids(String schoolids) {
		this.schoolids = schoolids;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setMusicLikes(String musicLikes) {
		this.musicLikes = musicLikes;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setVariety(String variety) {
		this.variety = variety;
	}

	public void setGrades(List<Gradle> grades) {
		this.grades = grades;
	}

	public void setQqTooken(String qqTooken) {
		this.qqTooken = qqTooken;
	}

	public void setWeiChatTooken(String weiChatTooken) {
		this.weiChatTooken = weiChatTooken;
	}

	public void setSinaTooken(String sinaTooken) {
		this.sinaTooken = sinaTooken;
	}

	public void setStudentList(List<Student> studentList) {
		this.studentList = studentList;
	}

	public void setFollows(List<User> follows) {
		this.follows = follows;
	}

	public void setFriends(List<User> friends) {
		this.friends = friends;
	}

	// Replacing the list object also changes what the cascade acts on at the next flush.
	public void setCourses(List<Singlecourse> courses) {
		Courses = courses;
	}

	public void setStartteach(String startteach) {
		this.startteach = startteach;
	}

	public void setYearsteach(int yearsteach) {
		this.yearsteach = yearsteach;
	}

	public void setTrainnumber(int trainnumber) {
		this.trainnumber = trainnumber;
	}

	public void setTeachingstudents(int teachingstudents) {
		this.teachingstudents = teachingstudents;
	}

	public void setPeoplenumber(int peoplenumber) {
		this.peoplenumber = peoplenumber;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setVisitors(List<User> visitors) {
		this.visitors = visitors;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMusicinstrumentList(List<Musicinstrument> musicinstrumentList) {
		this.musicinstrumentList = musicinstrumentList;
	}

	public void setStatusUrl(String statusUrl) {
		this.statusUrl = statusUrl;
	}

	public void setAuthorization(Authorization authorization) {
		this.authorization = authorization;
	}
}
