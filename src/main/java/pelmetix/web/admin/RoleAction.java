/*
 * Serves the role admin pages: it lists roles together with all permissions, saves a role's name
 * and description, replaces a role's permission set, and deletes a role that no admin uses. Each
 * change redirects back to the role list.
 */
package pelmetix.web.admin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import pelmetix.dao.PermissionDao;
import pelmetix.dao.RoleDao;
import pelmetix.form.RoleForm;
import pelmetix.model.Permission;
import pelmetix.model.Role;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Description: role
 */
@Controller
@RequestMapping("/admin/role")
public class RoleAction {

    @Autowired
    private RoleDao roleDao;
    @Autowired
    private PermissionDao permissionDao;

    @RequestMapping("")
    public String list(Model model) {
        model.addAttribute("roles", roleDao.findAll());
        model.addAttribute("permissions", permissionDao.findAll());
        return "admin/role_list";
    }

    @RequestMapping("/save")
    public String save(@Valid RoleForm form, BindingResult bindingResult, Model model) {
        // Validation failures go to the error view with the binding result, and nothing is saved.
        if (bindingResult.hasErrors()) {
            model.addAttribute("bindingResult", bindingResult);
            return "admin/op_error";
        }
        // An id loads the existing role to overwrite; a null id creates a new one.
        Role role = Objects.nonNull(form.getRole_id()) ? roleDao.findOne(form.getRole_id()) : new Role();
        role.setName(form.getName());
        role.setDescp(form.getDescp());
        roleDao.save(role);
        return "redirect:/admin/role";
    }

    @RequestMapping("/permission/update")
    public String permessionUpdate(Long role_id, @RequestParam(value = "permission_ids", required = false) List<Long> permission_ids) {
        Role role = roleDao.findOne(role_id);
        // The submitted ids replace the whole permission list. When nothing is checked,
        // permission_ids is absent, so the role is saved with an empty list and loses all its
        // permissions.
        List<Permission> permissionList = CollectionUtils.isEmpty(permission_ids) ? new ArrayList<>() : permissionDao.findByIds(permission_ids);
        role.setPermissionList(permissionList);
        roleDao.save(role);
        return "redirect:/admin/role";
    }

    @RequestMapping("/delete")
    public String delete(Long role_id, Model model) {
        String strUrl = "redirect:/admin/role";
        if (Objects.nonNull(role_id)) {
            Role role = roleDao.findOne(role_id);
            // A role still assigned to any admin is kept, and the hint view says admin links block
            // the delete. A null role_id just redirects to the list.
            if (role.getAdminList().size() == 0) {
                roleDao.delete(role_id);
                strUrl= "redirect:/admin/role";
            } else {
                model.addAttribute("feedback", "当前数据有管理员关联关系无法删除");
                strUrl = "admin/hint";
            }
        }
        return strUrl;
    }
}
