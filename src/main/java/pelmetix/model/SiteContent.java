package pelmetix.model;

import lombok.Getter;
import lombok.Setter;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 网站内容, bound straight from the add form.
 */
@Entity
@Getter
@Setter
public class SiteContent {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    /**
     * schoolId is a plain Integer, not a School link, so the mapping enforces no foreign key.
     */
    private Integer schoolId;//所属学校
    private String category;//分类
    private String content;
}
