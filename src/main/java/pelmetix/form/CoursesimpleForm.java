/*
 * Binding holder for the coursesimple edit form; type and orders are primitive ints, so missing
 * values bind as 0.
 */
package pelmetix.form;

import lombok.Data;

//板书表单
@Data
public class CoursesimpleForm {
    private Long coursesimple_id;
    private Long singlecourse_id;
    private String name;
    private int type;
    private String image;
    private String imgurl;
    private String category;
    private String info;
    private String labels;
    private int orders;
    private String tags;
}
