/*
 * Role data holder; Lombok generates accessors, and name must be non-blank.
 */
package pelmetix.form;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

@Data
public class RoleForm {
    private Long role_id;

    @NotBlank
    private String name;
    private String descp;

}
