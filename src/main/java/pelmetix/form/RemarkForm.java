/*
 * Lombok data holder for a course remark; tag and coursetype default to 0.
 */
package pelmetix.form;

import lombok.Data;

//课程备注表单
@Data
public class RemarkForm {
    private Long coursesimple_id;
    private Long remark_id;
    private String content;
    private int tag;
    private int coursetype;

}
