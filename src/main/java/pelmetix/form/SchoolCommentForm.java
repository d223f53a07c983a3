/*
 * Holds a school id and the comment text submitted with it.
 */
package pelmetix.form;

import lombok.Data;

@Data
public class SchoolCommentForm {
    private Long school_id;
    private String content;//评论内容
}
