/*
 * JPA entity for a website carousel slide: name, image URL, the id of the news item it opens, and
 * an on/off state.
 */
package pelmetix.webmodel;

import lombok.Getter;
import lombok.Setter;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 官网轮播图
 */
@Entity
@Getter
@Setter
public class WebLunBo {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private String name;
    private String imgurl;
    private long newsid;//点击打开的新闻
    private int state;//上下架
}
