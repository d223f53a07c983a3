/*
 * Binding holder for a teacher profile, tied to a campus by webschool_id.
 */
package pelmetix.form;

import lombok.Data;

//官网师资表单
@Data
public class WebTeacherForm {
    private Long id;
    private String name;
    private String icon;
    private String summary;
    private String course;
    private int type;
    private Long webschool_id;
}
