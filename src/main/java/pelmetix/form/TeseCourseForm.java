/*
 * Binding holder for a feature course and its school id; type is an int, so a missing value binds
 * as 0.
 */
package pelmetix.form;

import lombok.Data;

//特色课程表单
@Data
public class TeseCourseForm {
    private Long tese_id;
    private String name;
    private String icon;
    private String title;
    private String summary;
    private String summaryimg;
    private String tag;
    private int type;
    private Long school_id;
}
