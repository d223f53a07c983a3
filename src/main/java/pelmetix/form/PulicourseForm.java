/*
 * Lombok data holder that carries course fields as plain values, with no validation or logic of
 * its own.
 */
package pelmetix.form;

import lombok.Data;

//课程表单
@Data
public class PulicourseForm {
    private Long singlecourse_id;
    private Long pulicourse_id;
    /**
     * Primitive ints such as type, orders and endsectionnum default to 0, so an unset value reads
     * as zero.
     */
    private int type;
    private String name;
    private String imgurl;
    private String itempageurl;
    private String itemorders;
    private String audiobaseaudiourl;
    private String audiourassist;
    private String audiourmeter;
    private String category;
    private String labels;
    private String info;
    private String speed;
    private String beat;
    private String tags;
    private int orders;
    private String pulitype;
    private int endsectionnum;

}
