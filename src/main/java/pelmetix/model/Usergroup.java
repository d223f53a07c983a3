/*
 * Defines the JPA entity for a contact group created by one user and holding many users. The owner
 * is the user_id foreign key in this table, while members are read through User.userGroupList,
 * which owns the join table. Hibernate refreshes updateTime on each insert and update.
 */
package pelmetix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class Usergroup implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "id")
	private Long usergroup_id; // 主键ID

	/**
	 * Owning side of the creator link, stored in this table's user_id column; User.usergroup is
	 * its inverse.
	 */
	@ManyToOne
	@JoinColumn(name = "user_id", referencedColumnName = "id")
	@JsonIgnore
	private User user; // 该分组所属用户

	/**
	 * Inverse side of User.userGroupList; add the group to each member's list to save membership.
	 */
	@ManyToMany(mappedBy = "userGroupList")
	@JsonIgnore
	private List<User> peoples; // 该分组所含人

	/**
	 * Set by Hibernate on save, so values given through the setter do not persist.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@UpdateTimestamp
	private Date updateTime; // 最后更新时间

	public Long getUsergroup_id() {
		return usergroup_id;
	}

	public User getUser() {
		return user;
	}

	public List<User> getPeoples() {
		return peoples;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUsergroup_id(Long usergroup_id) {
		this.usergroup_id = usergroup_id;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setPeoples(List<User> peoples) {
		this.peoples = peoples;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
