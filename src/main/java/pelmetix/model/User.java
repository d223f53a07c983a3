/*
 * Defines the JPA entity for a user account and the owning side of its many-to-many links to
 * teachers and user groups. The three teacher lists each own a join table whose inverse list lives
 * on Teacher, so a follow, contact or visit is recorded by adding the teacher here. Groups the
 * user created, replies and comments are one-to-many collections that cascade every operation, and
 * the update time is set by Hibernate rather than by callers.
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Generated on insert; null until the user is saved. Teacher.user_id stores this value as a
	 * plain number.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id")
	private Long user_id; // 主键

	private String username; // 用户名

	@JsonIgnore
	private String password; // 密码

	/**
	 * Stored as text and defaults to "0" for new users.
	 */
	private String role = "0"; // 权限

	private String tooken; // 令牌

	private String headimg; // 头像

	private String nickname; // 用户昵称

	/**
	 * Owns userfollows_teacher (user_id, teacher_id); Teacher.follows reads the same rows.
	 */
	@ManyToMany
	@JoinTable(name = "userfollows_teacher", joinColumns = { @JoinColumn(name = "user_id") }, inverseJoinColumns = {
			@JoinColumn(name = "teacher_id") })
	@JsonIgnore
	private List<Teacher> teacherFollowsList = new ArrayList<Teacher>();

	/**
	 * Owns userfriends_teacher; Teacher.friends is its read-only mirror.
	 */
	@ManyToMany
	@JoinTable(name = "userfriends_teacher", joinColumns = { @JoinColumn(name = "user_id") }, inverseJoinColumns = {
			@JoinColumn(name = "teacher_id") })
	@JsonIgnore
	private List<Teacher> teacherFriendsList = new ArrayList<Teacher>();

	/**
	 * Owns uservisitors_teacher; Teacher.visitors is its read-only mirror.
	 */
	@ManyToMany
	@JoinTable(name = "uservisitors_teacher", joinColumns = { @JoinColumn(name = "user_id") }, inverseJoinColumns = {
			@JoinColumn(name = "teacher_id") })
	@JsonIgnore
	private List<Teacher> teacherVisitorsList = new ArrayList<Teacher>();

	/**
	 * Groups this user belongs to, saved through the user_usergroup table; Usergroup.peoples is
	 * the inverse side. Unlike usergroup below, this list does not cascade.
	 */
	@ManyToMany
	@JoinTable(name = "user_usergroup", joinColumns = { @JoinColumn(name = "user_id") }, inverseJoinColumns = {
			@JoinColumn(name = "usergroup_id") })
	@JsonIgnore
	private List<Usergroup> userGroupList = new ArrayList<Usergroup>();

	/**
	 * Groups this user created, linked through Usergroup.user; deleting the user deletes these
	 * groups too.
	 */
	@OneToMany(mappedBy = "user", cascade = { CascadeType.ALL })
	@JsonIgnore
	private List<Usergroup> usergroup; // 用户所建的分组

	/**
	 * Hibernate writes the current timestamp on insert and on each update, so a value passed to
	 * setUpdateTime is overwritten at flush.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@UpdateTimestamp
	private Date updateTime;

	/**
	 * Cascades all operations, so removing the user also removes its replies.
	 */
	@OneToMany(mappedBy = "user", cascade = { CascadeType.ALL })
	@JsonIgnore
	private List<Reply> replies; // 用户发表的帖子

	/**
	 * Cascades all operations, so removing the user also removes its comments.
	 */
	@OneToMany(mappedBy = "user", cascade = { CascadeType.ALL })
	@JsonIgnore
	private List<Comment> comments; // 用户发表的评论

	/**
	 * Not stored in any column; it is 0 after every load until code sets it.
	 */
	@Transient
	private long schoolid; // 封装了返回的用户所在的学校id

	public Long getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getRole() {
		return role;
	}

	public String getTooken() {
		return tooken;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * Returns the live list; adding a teacher to it and saving the user inserts a join row.
	 */
	public List<Teacher> getTeacherFollowsList() {
		return teacherFollowsList;
	}

	public List<Teacher> getTeacherFriendsList() {
		return teacherFriendsList;
	}

	public List<Teacher> getTeacherVisitorsList() {
		return teacherVisitorsList;
	}

	public List<Usergroup> getUserGroupList() {
		return userGroupList;
	}

	public List<Usergroup> getUsergroup() {
		return usergroup;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public List<Reply> getReplies() {
		return replies;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public long getSchoolid() {
		return schoolid;
	}

	public void setUser_id(Long user_id) {
		this.user_id = user_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setTooken(String tooken) {
		this.tooken = tooken;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setTeacherFollowsList(List<Teacher> teacherFollowsList) {
		this.teacherFollowsList = teacherFollowsList;
	}

	public void setTeacherFriendsList(List<Teacher> teacherFriendsList) {
		this.teacherFriendsList = teacherFriendsList;
	}

	public void setTeacherVisitorsList(List<Teacher> teacherVisitorsList) {
		this.teacherVisitorsList = teacherVisitorsList;
	}

	public void setUserGroupList(List<Usergroup> userGroupList) {
		this.userGroupList = userGroupList;
	}

	public void setUsergroup(List<Usergroup> usergroup) {
		this.usergroup = usergroup;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public void setReplies(List<Reply> replies) {
		this.replies = replies;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public void setSchoolid(long schoolid) {
		this.schoolid = schoolid;
	}
}
