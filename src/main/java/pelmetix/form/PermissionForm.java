/*
 * Lombok data holder for a permission.
 */
package pelmetix.form;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

//权限表单
@Data
public class PermissionForm {
    private Long permission_id;
    @NotBlank
    private String name;
    @NotBlank
    private String sourceUrl;
    private String descp;
}
