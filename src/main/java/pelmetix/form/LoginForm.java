/*
 * Login input; both fields must be non-blank whenever validation is requested.
 */
package pelmetix.form;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

//登录表单
@Data
public class LoginForm {
    @NotBlank
    private String username;
    @NotBlank
    private String password;
}
