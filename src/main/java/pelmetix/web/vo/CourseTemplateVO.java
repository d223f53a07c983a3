/*
 * Lombok @Data value object pairing an instrument name with its GradleVO list.
 */
package pelmetix.web.vo;

import java.util.List;

import lombok.Data;

@Data
public class CourseTemplateVO {

    private String instrument;

    private List<GradleVO> gradles;

}
