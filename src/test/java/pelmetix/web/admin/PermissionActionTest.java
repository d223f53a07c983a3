/*
 * Checks the permission admin pages. Saving needs the role named admin, while listing and deleting
 * run under the shared session from AbstractMvcTest. The first test logs in a fresh admin with no
 * roles and shows that a save is sent to /403 and stores nothing. It then grants the admin role
 * through the shared session and repeats the save, edits by id, lists and deletes. The second test
 * links a permission to a role and shows that the delete is refused with a hint page while the row
 * stays.
 */
package pelmetix.web.admin;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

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

public class PermissionActionTest extends AbstractMvcTest {
    @Autowired
    private PermissionDao permissionDao;
    @Autowired
    private RoleDao roleDao;
    @Autowired
    private AdminDao adminDao;

    /** The role `admin`, created through the role page when no run has made it yet. */
    private Role adminRole() throws Exception {
        // The roles are read twice. A role named admin is created only when none exists yet, and
        // the list is then read again so the returned row carries its id. get() fails the test if
        // the save created nothing.
        if (roleDao.findAll().stream().noneMatch(r -> "admin".equals(r.getName()))) {
            mvc.perform(post("/admin/role/save").session(session).param("name", "admin"));
        }
        return roleDao.findAll().stream().filter(r -> "admin".equals(r.getName())).findFirst().get();
    }

    @Test
    public void onlyRoleAdminSavesPermissions() throws Exception {
        Admin admin = new Admin();
        admin.setUsername(unique("perm"));
        // Stored passwords are MD5 digests, as the register test asserts, so the row gets the
        // digest while login is given the plain text.
        admin.setPassword(Md5Util.getMd5("pw"));
        adminDao.save(admin);
        MockHttpSession own = login(admin.getUsername(), "pw");
        // The source URL is made unique so that findOneBySourceUrl sees only this test's
        // permission, both before and after the delete.
        String url = unique("/permission/test/");
        // An admin with no role is redirected to /403, and the next assertion shows that nothing
        // was written.
        mvc.perform(post("/admin/permission/save").session(own).param("name", "排课").param("sourceUrl", url))
                .andExpect(redirectedUrl("/403"));
        assertNull(permissionDao.findOneBySourceUrl(url));

        // The role is granted with the shared session, but the admin's own session is still used
        // afterwards without logging in again, so the grant must apply to the existing login.
        mvc.perform(post("/admin/admin/role/update").session(session).param("admin_id", admin.getAdmin_id().toString())
                .param("role_ids", adminRole().getRole_id().toString()));
        mvc.perform(post("/admin/permission/save").session(own).param("name", "排课").param("sourceUrl", url).param("descp", "课表"))
                .andExpect(redirectedUrl("/admin/permission"));
        Permission permission = permissionDao.findOneBySourceUrl(url);
        String id = permission.getPermission_id().toString();
        // Posting permission_id makes this an edit. The sourceUrl stays the same so that the
        // lookup by URL still finds the row at the end.
        mvc.perform(post("/admin/permission/save").session(own).param("permission_id", id).param("name", "排课改")
                .param("sourceUrl", url).param("descp", "课表2")).andExpect(redirectedUrl("/admin/permission"));
        permission = permissionDao.findOne(permission.getPermission_id());
        assertEquals("排课改", permission.getName());
        assertEquals("课表2", permission.getDescp());

        // The listing must hold the permission in its model and render a delete link that carries
        // its id.
        mvc.perform(get("/admin/permission").session(session)).andExpect(view().name("admin/permission_list"))
                .andExpect(model().attribute("permissions", hasItem(hasProperty("sourceUrl", is(url)))))
                .andExpect(content().string(containsString("/admin/permission/delete?permission_id=" + id)));
        mvc.perform(get("/admin/permission/delete").session(session).param("permission_id", id))
                .andExpect(redirectedUrl("/admin/permission"));
        assertNull(permissionDao.findOneBySourceUrl(url));
    }

    @Test
    public void permissionHeldByARoleIsKept() throws Exception {
        Permission permission = new Permission();
        permission.setName(unique("在用权限"));
        permission.setSourceUrl(unique("/permission/used/"));
        permissionDao.save(permission);
        Role role = new Role();
        role.setName(unique("持有"));
        roleDao.save(role);
        // Posting this single permission id links the permission to the role, so the role now
        // holds it.
        mvc.perform(post("/admin/role/permission/update").session(session).param("role_id", role.getRole_id().toString())
                .param("permission_ids", permission.getPermission_id().toString()));
        // Because a role holds the permission, the delete renders admin/hint with a feedback
        // message about the role link instead of redirecting.
        mvc.perform(get("/admin/permission/delete").session(session).param("permission_id", permission.getPermission_id().toString()))
                .andExpect(view().name("admin/hint")).andExpect(model().attribute("feedback", "当前数据有角色关联关系无法删除"));
        assertNotNull(permissionDao.findOne(permission.getPermission_id()));
    }
}
