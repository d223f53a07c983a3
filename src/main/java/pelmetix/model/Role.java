package pelmetix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Transient;

/**
 * Entity for a role with a unique name. Permissions are loaded eagerly with the role; no cascade
 * flows to them or to the admins, so removing a role removes only its links. Admins are
 * the owning side of the role link, through Admin.roleList.
 */
@Entity
public class Role {
    //Role_id，对应数据库中id
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private Long role_id;
    //Role名称，唯一
    @Column(unique = true)
    private String name;
    //Role的描述
    private String descp;
    //Role的权限集合
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "role_permission",
            joinColumns = {
                    @JoinColumn(name = "role_id")
            },
            inverseJoinColumns = {@JoinColumn(name = "permission_id")})
    @JsonIgnore
    private List<Permission> permissionList;
    //Role的管理者集合
    @ManyToMany(mappedBy = "roleList", fetch = FetchType.LAZY)
    @JsonIgnore
    private List<Admin> adminList = new ArrayList<>();
    //获取Role的权限名称列表
    @Transient
    public List<String> getPermissionsName() {
        // Expects permissionList to be set, because the field has no initial list. The result
        // keeps the list order and does not remove duplicate names. The method is marked Transient
        // so JPA does not treat it as a mapped property.
        return getPermissionList().stream().map(Permission::getName).collect(Collectors.toList());
    }

    public void setRole_id(Long role_id) {
        this.role_id = role_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    /**
     * Replacing this list changes the role_permission join rows on the next flush, because Role
     * owns this association.
     */
    public void setPermissionList(List<Permission> permissionList) {
        this.permissionList = permissionList;
    }

    /**
     * Role is the inverse side here. Changing only this list writes nothing to the join table; the
     * change has to be made on each Admin's roleList.
     */
    public void setAdminList(List<Admin> adminList) {
        this.adminList = adminList;
    }

    public Long getRole_id() {
        return role_id;
    }

    public String getName() {
        return name;
    }

    public String getDescp() {
        return descp;
    }

    public List<Permission> getPermissionList() {
        return permissionList;
    }

    public List<Admin> getAdminList() {
        return adminList;
    }
}
