/*
 * Covers the role admin pages with the shared session from AbstractMvcTest. The first test creates
 * a role, renames it by posting its id, attaches a permission and lists it. It then shows that
 * deleting a second role holding the same permission leaves the first role's link in place, and
 * that the first role is deleted once its permissions are cleared. The second test shows that a
 * blank name is refused with the op_error view and that a role held by an admin cannot be deleted.
 */
package pelmetix.web.admin;

import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.AdminDao;
import pelmetix.dao.PermissionDao;
import pelmetix.dao.RoleDao;
import pelmetix.model.Admin;
import pelmetix.model.Permission;
import pelmetix.model.Role;
import pelmetix.utils.Md5Util;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class RoleActionTest extends AbstractMvcTest {
    @Autowired
    private RoleDao roleDao;
    @Autowired
    private PermissionDao permissionDao;
    @Autowired
    private AdminDao adminDao;

    /**
     * Scans every role, because roles are looked up by name here. It returns null when none
     * matches, and name must not be null.
     */
    private Role find(String name) {
        return roleDao.findAll().stream().filter(r -> name.equals(r.getName())).findFirst().orElse(null);
    }

    @Test
    public void rolesAreAddedEditedGivenPermissionsAndDeleted() throws Exception {
        String name = unique("教务"), renamed = unique("教务主任");
        mvc.perform(post("/admin/role/save").session(session).param("name", name).param("descp", "排课"))
                .andExpect(redirectedUrl("/admin/role"));
        // The save redirect carries no id, so the role is found by its unique name.
        Role role = find(name);
        String id = role.getRole_id().toString();
        // Posting role_id edits the existing row, changing both its name and its description.
        mvc.perform(post("/admin/role/save").session(session).param("role_id", id).param("name", renamed).param("descp", "全部"))
                .andExpect(redirectedUrl("/admin/role"));
        Permission permission = new Permission();
        permission.setName(unique("权限"));
        permission.setSourceUrl(unique("/role/test/"));
        permissionDao.save(permission);
        // The posted ids replace the role's permissions. With one id, the list becomes exactly
        // that permission, as the singleton comparison below checks.
        mvc.perform(post("/admin/role/permission/update").session(session).param("role_id", id)
                .param("permission_ids", permission.getPermission_id().toString())).andExpect(redirectedUrl("/admin/role"));
        role = roleDao.findOne(role.getRole_id());
        assertEquals(renamed, role.getName());
        assertEquals("全部", role.getDescp());
        assertEquals(Collections.singletonList(permission.getName()), role.getPermissionsName());

        mvc.perform(get("/admin/role").session(session)).andExpect(view().name("admin/role_list"))
                .andExpect(model().attribute("roles", hasItem(hasProperty("name", is(renamed)))))
                .andExpect(model().attribute("permissions", hasItem(hasProperty("name", is(permission.getName())))))
                .andExpect(content().string(containsString("/admin/role/delete?role_id=" + id)));

        // A second role holding the same permission shows that deleting one role does not remove
        // the permission link of another.
        Role sharing = new Role();
        sharing.setName(unique("共用"));
        String sharingId = roleDao.save(sharing).getRole_id().toString();
        mvc.perform(post("/admin/role/permission/update").session(session).param("role_id", sharingId)
                .param("permission_ids", permission.getPermission_id().toString()));
        mvc.perform(get("/admin/role/delete").session(session).param("role_id", sharingId)).andExpect(redirectedUrl("/admin/role"));
        assertEquals(Collections.singletonList(permission.getName()), roleDao.findOne(role.getRole_id()).getPermissionsName());
        // Posting no permission_ids clears the role's list, as the next assertion checks.
        mvc.perform(post("/admin/role/permission/update").session(session).param("role_id", id));
        assertTrue(roleDao.findOne(role.getRole_id()).getPermissionList().isEmpty());
        // With its list cleared, the role is deleted and redirects back to the listing.
        mvc.perform(get("/admin/role/delete").session(session).param("role_id", id)).andExpect(redirectedUrl("/admin/role"));
        assertNull(roleDao.findOne(role.getRole_id()));
    }

    @Test
    public void blankNameAndRoleInUseAreRefused() throws Exception {
        // A name of only a space is refused with op_error, and the page mentions the name field.
        mvc.perform(post("/admin/role/save").session(session).param("name", " "))
                .andExpect(view().name("admin/op_error")).andExpect(content().string(containsString("name")));
        Role role = new Role();
        role.setName(unique("在用"));
        roleDao.save(role);
        Admin admin = new Admin();
        admin.setUsername(unique("holder"));
        admin.setPassword(Md5Util.getMd5("pw"));
        // The admin holds the role directly through its role list, which makes the role "in use"
        // when a delete is attempted.
        admin.setRoleList(Collections.singletonList(role));
        adminDao.save(admin);
        // Because an admin holds the role, the delete renders admin/hint with a feedback message
        // instead of redirecting.
        mvc.perform(get("/admin/role/delete").session(session).param("role_id", role.getRole_id().toString()))
                .andExpect(view().name("admin/hint")).andExpect(model().attribute("feedback", "当前数据有管理员关联关系无法删除"));
        assertNotNull(roleDao.findOne(role.getRole_id()));
    }
}
