/*
 * Handles admin sign-in through Shiro. The posted password is hashed with Md5Util before it
 * becomes the token's credential, the same hashing used when the startup hook seeds a default
 * admin account. After login, the school audit state decides between the sign page and classroom
 * selection, and a Log row records the login.
 */
package pelmetix.web.admin;

import java.util.Date;
import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.validation.Valid;

import pelmetix.dao.AdminDao;
import pelmetix.dao.LogDao;
import pelmetix.form.LoginForm;
import pelmetix.model.Admin;
import pelmetix.model.Log;
import pelmetix.utils.Md5Util;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 登录
 */
@Controller
public class LoginAction {
    private static final Logger log = LoggerFactory.getLogger(LoginAction.class);

    @Autowired
	private AdminDao adminDao;
    
    @Autowired
    private LogDao logDao;

    /**
     * Runs once after injection and creates the admin account only if none with that username
     * exists, so a restart never overwrites a changed password.
     */
    @PostConstruct
    public void userInit() {
    	Admin admin = adminDao.findOneByUsername("admin");
    	if (Objects.isNull(admin)) {
    		admin = new Admin();
    		admin.setUsername("admin");
    		admin.setPassword(Md5Util.getMd5("admin"));
    		adminDao.save(admin);
		}
    }

    @RequestMapping(value = "/login", method = RequestMethod.GET)
    public String login(Model model) {
        model.addAttribute("loginForm", new LoginForm());
        return "admin/login";
    }

    /*没有权限出现页面*/
    @RequestMapping(value = "/403", method = RequestMethod.GET)
    public String permissionDeny() {
        return "admin/403";
    }

    @RequestMapping(value = "/login", method = RequestMethod.POST)
    public String login(@Valid LoginForm loginForm, BindingResult bindingResult, Model model) {
        if (bindingResult.hasErrors()) {
            return "admin/login";
        }
        UsernamePasswordToken token = new UsernamePasswordToken(loginForm.getUsername(), Md5Util.getMd5(loginForm.getPassword()));
        Subject currentUser = SecurityUtils.getSubject();
        // The username goes into the session before authentication, so it is set even when login
        // fails.
        currentUser.getSession().setAttribute("username", loginForm.getUsername());
        
        try {
            currentUser.login(token);
            loginForm.getUsername();
            // 判断学校是否已经申请创建
            Admin admin =adminDao.findOneByUsername(loginForm.getUsername());
            // Audit 0 or 1 sends the admin to the sign page. The Shiro login has already succeeded
            // there, but no login Log row is written. An admin with no school, or a null audit,
            // falls through.
            if (Objects.nonNull(admin.getSchool()) && Objects.nonNull(admin.getSchool().getAudit())) {
            	if (admin.getSchool().getAudit() == 0) {
            		model.addAttribute("admin", admin);
            		model.addAttribute("school", admin.getSchool());
            		return "admin/sign";
    			} else if (admin.getSchool().getAudit() == 1) {
            		model.addAttribute("admin", admin);
            		model.addAttribute("school", admin.getSchool());
            		return "admin/sign";
    			}
			}
            Log log = new Log();
            log.setOperation("用户登录");
            log.setUsername(loginForm.getUsername());
            log.setOperationtime(new Date());
            logDao.save(log);
        } catch (AuthenticationException e) {
            // A failure is only logged here; the isAuthenticated check below decides the response.
            log.warn("login failure ", e);
        }
        if (currentUser.isAuthenticated()) {
            return "redirect:/admin/classroom/select";
        }
        // Clears the token's credentials and shows the form again with the entered values.
        token.clear();
        model.addAttribute("loginForm", loginForm);
        return "admin/login";
    }

    @RequestMapping("/logout")
    public String logout() {
        SecurityUtils.getSubject().logout();
        return "redirect:/admin/classroom/select";
    }
    
}
