/*
 * JPA entity for a named permission tied to a source URL, with hand-written accessors instead of
 * Lombok. Roles reach it many-to-many through Role.permissionList, which owns the join.
 */
package pelmetix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;

@Entity
public class Permission {
	@Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name="id")
	private Long permission_id;
	private String name;
	/**
	 * Unique constraint: saving a second permission with the same URL fails in the database.
	 */
	@Column(unique=true)
	private String sourceUrl;
	private String descp;


	public void setPermission_id(Long permission_id) {
		this.permission_id = permission_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public void setDescp(String descp) {
		this.descp = descp;
	}

	public void setRoleList(List<Role> roleList) {
		this.roleList = roleList;
	}

	/**
	 * Inverse side mapped by Role.permissionList, so an edit must go through the Role to be
	 * stored; the list starts empty and is left out of JSON.
	 */
	@ManyToMany(mappedBy = "permissionList")
	@JsonIgnore
	private List<Role> roleList=new ArrayList<Role>();

	
	public Long getPermission_id() {
		return permission_id;
	}
	public String getName() {
		return name;
	}
	public String getSourceUrl() {
		return sourceUrl;
	}
	public String getDescp() {
		return descp;
	}
	public List<Role> getRoleList() {
		return roleList;
	}

}
