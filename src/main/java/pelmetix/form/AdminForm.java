package pelmetix.form;

import javax.validation.constraints.NotNull;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * Shared by the admin pages and the school registration. The checks only run where the handler
 * asks for validation (AdminAction save).
 */
@Data
public class AdminForm {
    private Long admin_id;
    @NotNull
    private Long school_id;
    @NotBlank
    private String username;
    @NotBlank
    private String password;
    /**
     * confirmPassword and formerPassword have no constraint; comparing them with password is left
     * to the handler.
     */
    private String confirmPassword;
    private String formerPassword;//旧密码
    private String phone;
    private String verify;//用户输入的验证码
    private String radomInt;//发出的验证码
    private String schoolname;
    private String address;
    /**
     * province, city and counties are Long ids and stay null when omitted.
     */
    private Long province;
    private Long city;
    private Long counties;
}
