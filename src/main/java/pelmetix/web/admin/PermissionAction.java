/*
 * Serves the permission admin pages: it lists all permissions, creates or edits one from a
 * validated form, and deletes one only when no role still holds it. Save and delete lead back to
 * the list page.
 */
package pelmetix.web.admin;

import java.util.Objects;

import javax.validation.Valid;

import pelmetix.dao.PermissionDao;
import pelmetix.form.PermissionForm;
import pelmetix.model.Permission;

import org.apache.shiro.authz.annotation.RequiresRoles;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/admin/permission")
public class PermissionAction {

    @Autowired
    private PermissionDao permissionDao;

    @RequestMapping("")
    public String list(Model model) {
        model.addAttribute("permissions", permissionDao.findAll());
        return "admin/permission_list";
    }

    @RequestMapping("/save")
    @RequiresRoles("admin")
    public String save(@Valid PermissionForm form) {
        // A present id loads the existing row so its fields are overwritten. A null id starts a
        // new Permission, which save then inserts.
        Permission permission = Objects.nonNull(form.getPermission_id()) ? permissionDao.getOne(form.getPermission_id()) : new Permission();
        permission.setName(form.getName());
        permission.setSourceUrl(form.getSourceUrl());
        permission.setDescp(form.getDescp());
        permissionDao.save(permission);
        return "redirect:/admin/permission";
    }

    @RequestMapping("/delete")
    public String delete(Long permission_id, Model model) {
        String strUrl = null;
        if (Objects.nonNull(permission_id)) {
            Permission permission = permissionDao.findOne(permission_id);
            // Deletion is refused while any role still references this permission. The hint view
            // then shows a message that role links block the delete.
            if (permission.getRoleList().size() == 0) {
                permissionDao.delete(permission_id);
                strUrl= "redirect:/admin/permission";
            } else {
                model.addAttribute("feedback", "当前数据有角色关联关系无法删除");
                strUrl = "admin/hint";
            }
        }
        // With a null permission_id, strUrl stays null and null is returned as the view name.
        return strUrl;
    }
}
