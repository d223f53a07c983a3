/*
 * JPA entity for a website news item with HTML content, type, state, display area, image and
 * detail-page URL, holding both a plain sid number and a many-to-one link to a Webschool through
 * the webschool_id column.
 */
package pelmetix.webmodel;

import lombok.Getter;
import lombok.Setter;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

/**
 * 官网新闻。type 1 新闻头条, 2 学校新闻 (sid = the Webschool id), else 普通新闻.
 */
@Entity
@Getter
@Setter
public class News {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private String title;
    @Lob
    private String content;//HTML 正文
    private int type;
    private int state;
    private String usearea;//显示位置
    private String imgurl;
    /**
     * Stored apart from webschool below, and nothing in this class keeps the two in step.
     */
    private long sid;
    @ManyToOne
    @JoinColumn(name = "webschool_id", referencedColumnName = "id")
    private Webschool webschool;
    private String url;//详情页地址
}
