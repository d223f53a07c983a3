/*
 * Spring MVC controller under /admin/admin for managing administrator accounts through AdminDao,
 * RoleDao and SchoolDao. It lists accounts, creates them with a school, deletes them, assigns
 * roles, changes schools and changes passwords. Every password written here goes through
 * Md5Util.getMd5, and old-password checks compare the stored value with the digest of the
 * submitted text. Handlers for the signed-in administrator read the "username" attribute from the
 * Shiro session and look the account up with findOneUsername. Validation errors render
 * admin/op_error, rule failures render admin/hint with a feedback message, and successes redirect.
 */
package pelmetix.web.admin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import pelmetix.dao.AdminDao;
import pelmetix.dao.RoleDao;
import pelmetix.dao.SchoolDao;
import pelmetix.form.AdminForm;
import pelmetix.form.CForm;
import pelmetix.model.Admin;
import pelmetix.model.Role;
import pelmetix.model.School;
import pelmetix.utils.Md5Util;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/admin/admin")
public class AdminAction {

	@Autowired
	private AdminDao adminDao;
	@Autowired
	private RoleDao roleDao;
	@Autowired
	private SchoolDao schoolDao;

	// View the school administrator list
	@RequestMapping("")
	public String list(Model model) {
		// All admins, schools and roles are loaded in full with no paging, so the list view gets
		// everything it needs for editing in one request.
		List<Admin> adminList = this.adminDao.findAll();
		List<School> schoolList = this.schoolDao.findAll();
		model.addAttribute("admins", adminList);
		model.addAttribute("schools", schoolList);
		model.addAttribute("roles", this.roleDao.findAll());
		return "admin/admin_list";
	}

	// Add school administrators
	@RequestMapping("/save")
	public String save(@Valid AdminForm adminForm, BindingResult bindingResult, Model model) {
		// Every path below assigns a view, so once validation passes this is never returned as
		// null.
		String strUrl = null;
		if (bindingResult.hasErrors()) {
			model.addAttribute("bindingResult", bindingResult);
			return "admin/op_error";
		}
		// The duplicate check runs before the password check, and the two can combine: a taken
		// name with matching passwords keeps the hint view because the inner count test fails,
		// while a taken name with mismatched passwords ends with the mismatch message overwriting
		// this one.
		if (this.adminDao.countID(adminForm.getUsername()) > 0) {
			model.addAttribute("feedback", "用户名已存在");
			strUrl = "admin/hint";
		}
		if (adminForm.getPassword().equals(adminForm.getConfirmPassword())) {
			if (this.adminDao.countID(adminForm.getUsername()) == 0) {
				Admin admin = new Admin();
				admin.setSchool(this.schoolDao.findOne(adminForm.getSchool_id()));
				admin.setUsername(adminForm.getUsername());
				// Only the digest is stored, which is what both password-change handlers compare
				// against.
				admin.setPassword(Md5Util.getMd5(adminForm.getPassword()));
				this.adminDao.save(admin);
				strUrl = "redirect:/admin/admin";
			}
		} else {
			model.addAttribute("feedback", "两次输入密码不一致无法修改");
			strUrl = "admin/hint";
		}
		return strUrl;
	}

	@RequestMapping("/delete")
	public String delete(Long admin_id) {
		// A request without admin_id changes nothing and still shows the list.
		if (Objects.nonNull(admin_id))
			this.adminDao.delete(admin_id);
		return "redirect:/admin/admin";
	}

	// Assign roles to school administrators
	@RequestMapping("/role/update")
	public String roleUpdate(Long admin_id, @RequestParam(value = "role_ids", required = false) List<Long> role_ids) {
		Admin admin = this.adminDao.findOne(admin_id);
		// role_ids is optional, so a missing or empty parameter gives an empty list and clears
		// every role; otherwise the roles found by id replace the admin's previous set.
		List<Role> roleList = CollectionUtils.isEmpty(role_ids) ? new ArrayList<Role>()
				: this.roleDao.findByIds(role_ids);
		admin.setRoleList(roleList);
		this.adminDao.save(admin);
		return "redirect:/admin/admin";
	}

	/**
	 * @param form
	 * @param model
	 * @return Be used by the manager to change the administrator's password
	 */
	@RequestMapping("/password/update")
	public String passwordUpdate(AdminForm form, Model model) {
		// Stays null when the form has no admin_id, because then none of the branches runs.
		String strUrl = null;
		if (Objects.nonNull(form.getAdmin_id())) {
			Admin admin = this.adminDao.findOne(form.getAdmin_id());
			// For a wrong old password with matching new ones this message is the result;
			// mismatched new passwords replace it below, and only a correct old password with
			// matching new ones saves and redirects.
			if (!admin.getPassword().equals(Md5Util.getMd5(form.getFormerPassword()))) {
				model.addAttribute("feedback", "旧密码错误无法修改");
				strUrl = "admin/hint";
			}
			if (form.getPassword().equals(form.getConfirmPassword())) {
				if (admin.getPassword().equals(Md5Util.getMd5(form.getFormerPassword()))) {
					admin.setPassword(Md5Util.getMd5(form.getPassword()));
					this.adminDao.save(admin);
					strUrl = "redirect:/admin/admin";
				}
			} else {
				model.addAttribute("feedback", "两次输入密码不一致无法修改");
				strUrl = "admin/hint";
			}
		}
		return strUrl;
	}

	/**
	 * @param form
	 * @param model
	 * @return The school administrator is used to modify his own password
	 */
	@RequestMapping("/password/update/personage")
	public String passwordPersonageUpdate(AdminForm form, Model model) {
		String strUrl = null;
		Subject currentUser = SecurityUtils.getSubject();
		// A missing "username" session attribute makes getAttribute return null and toString throw
		// a NullPointerException.
		String username = currentUser.getSession().getAttribute("username").toString();
		Admin admin = this.adminDao.findOneUsername(username);
		if (!admin.getPassword().equals(Md5Util.getMd5(form.getFormerPassword()))) {
			model.addAttribute("feedback", "旧密码错误无法修改");
			strUrl = "admin/hint";
		}
		// Same outcome rules as passwordUpdate, but the account comes from the session rather than
		// from a submitted id.
		if (form.getPassword().equals(form.getConfirmPassword())) {
			if (admin.getPassword().equals(Md5Util.getMd5(form.getFormerPassword()))) {
				admin.setPassword(Md5Util.getMd5(form.getPassword()));
				this.adminDao.save(admin);
				// Ending the Shiro session after the change forces a fresh sign-in at /login with
				// the new password.
				SecurityUtils.getSubject().logout();
				strUrl = "redirect:/login";
			}
		} else {
			model.addAttribute("feedback", "两次输入密码不一致无法修改");
			strUrl = "admin/hint";
		}
		return strUrl;
	}

	@RequestMapping("/school/update")
	public String schoolUpdate(AdminForm form) {
		// Without admin_id nothing changes; otherwise the submitted school id replaces the admin's
		// current school.
		if (Objects.nonNull(form.getAdmin_id())) {
			Admin admin = this.adminDao.findOne(form.getAdmin_id());
			admin.setSchool(this.schoolDao.findOne(form.getSchool_id()));
			this.adminDao.save(admin);
		}
		return "redirect:/admin/admin";
	}

	// Calendar page
	@RequestMapping("/calendar")
	public String testcalendar(AdminForm form) {

		return "admin/testcalendar";
	}

	@RequestMapping("/save/calendar")
	public String savecalendar(CForm form) {
		List<String> calendar = form.getCalendar();
		System.out.println(calendar);
		return "admin/testcalendar";
	}

	/**
	 * Serves GET only and renders the password input view without model data.
	 */
	@RequestMapping(value = "/password", method = RequestMethod.GET)
	public String password() {
		return "admin/admin_password_input";
	}

	// Personal data input interface
	@RequestMapping("/input")
	public String input(Model model) {
		Subject currentUser = SecurityUtils.getSubject();
		String username = currentUser.getSession().getAttribute("username").toString();
		Admin admin = this.adminDao.findOneUsername(username);
		admin.getAdmin_id();
		model.addAttribute("admin", admin);
		// The view receives the whole Admin plus the names returned by getRolesName.
		model.addAttribute("roleList", admin.getRolesName());
		return "admin/admin_input";
	}
	
	// Sidebar school name
		@RequestMapping("/schoolname")
		public String schoolname(Model model) {
			Subject currentUser = SecurityUtils.getSubject();
			String username = currentUser.getSession().getAttribute("username").toString();
			Admin admin = this.adminDao.findOneUsername(username);
			// Returns only the sidebar fragment, so this can be requested on its own to fill in
			// the school name; an admin without a school makes getSchool() null and this call
			// throw.
			model.addAttribute("schoolname", admin.getSchool().getSchoolname());
			return "admin/fragments/sidebar";
		}

}
