/*
 * Controller that renders the authorization list view for any request to /admin/authorization,
 * with no model data.
 */
package pelmetix.web.admin;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/admin/authorization")
public class AuthorizationAction {
	
	@RequestMapping("")
	public String authorization() {
		return "admin/authorization/authorization_list";
	}

}
