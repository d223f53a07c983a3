/*
 * JPA entity for one page of a Pulicourse: a page number, link, image, MusicXML address and
 * ordering value. It belongs to its course through a many-to-one join on pulicourse_id, and
 * Pulicourse maps the inverse side as its pages list.
 */
package pelmetix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;

/**
 * 图片跟url的结合
 * */
@Entity
@Getter
@Setter
public class Itempage implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private Long itempage_id;
    private int page;
    private String url;
    private String image;
    /**
     * Hidden from JSON so that serializing a page does not walk back into its course, which in
     * turn lists its pages.
     */
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "pulicourse_id", referencedColumnName = "id")
    private  Pulicourse pulicourse;

    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;
    private String musicxmlurl;//这一页对应的musicxml的地址
    private int orders;//定义这一页的顺序
}
