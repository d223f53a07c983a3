/*
 * JPA entity for a back-office admin: login name, stored password hash, phone, an optional school
 * and a list of roles, with helpers that list role names and test whether a school lies outside
 * the admin's own.
 */
package pelmetix.model;

import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * 后台管理员。Owns the admin_role join table (Role.adminList is mappedBy "roleList").
 */
@Entity
@Getter
@Setter
public class Admin {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private Long admin_id;
    private String username;//登录名
    private String password;//MD5
    private String phone;
    @ManyToOne
    @JoinColumn(name = "school_id", referencedColumnName = "id")
    private School school;//所属学校
    @ManyToMany
    @JoinTable(name = "admin_role", joinColumns = {@JoinColumn(name = "admin_id")},
            inverseJoinColumns = {@JoinColumn(name = "role_id")})
    private List<Role> roleList = new ArrayList<>();

    @Transient
    public List<String> getRolesName() {
        // Transient, so JPA does not map it; it walks roleList again on each call.
        return getRoleList().stream().map(Role::getName).collect(Collectors.toList());
    }

    // 有学校的管理员只能操作本校的数据（没有学校的管理员不受限）
    public boolean otherSchool(School other) {
        // Example: an admin of school 3 gets false for school 3 and true for school 5 or for null,
        // while an admin with no school gets false for any argument.
        return school != null && (other == null || !school.getSchool_id().equals(other.getSchool_id()));
    }
}
