/*
 * Holds course category input, and Lombok supplies accessors and equality.
 */
package pelmetix.form;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class CourseCategoryForm {

    private Long coursecategory_id; // 课程类型id

    /**
     * NotNull still accepts an empty string.
     */
    @NotNull
    private String courseType; // 课程类型名称

    @NotNull
    private String classcategory; // 课程所属于哪个分类

    private String musicalinstruments;  // 课程使用的树立乐器
}
