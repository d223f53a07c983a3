/*
 * Binding holder for one score page: parent id, page number, address and image.
 */
package pelmetix.form;

import lombok.Data;

//谱例分页表单
@Data
public class ItempageForm {
    private Long itempage_id;
    private Long pulicourse_id;
    private int page;
    private String url;
    private String image;
}
