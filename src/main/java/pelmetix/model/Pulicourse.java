/*
 * JPA entity for one lesson of a Singlecourse, joined through singlecourse_id, which owns its
 * remarks, audio items and pages through one-to-many lists mapped by each child's pulicourse
 * field. Every operation cascades to those children, so persisting, merging or removing a course
 * does the same to them. Pages and audios are serialized with the course, while the remarks and
 * the parent link are not.
 */
package pelmetix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;

/**
 * UI编号的公开课
 * */
//对应的是上课页面的每个课，前面的页面sung的那个的那个类基础课
@Entity
@Getter
@Setter
public class Pulicourse implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private Long pulicourse_id;
    /**
     * 怎么来,分别都小节课原始类型(0)，公开课(1)，作业(2)
     */
    private int type;
    private String name;//名称
    private String imgurl;//图片地址
    private int orders;//序号
    /**
     * Inverse side keyed by "pulicourse" in Remark; ALL cascade deletes the remarks together
     * with the course.
     */
    @OneToMany(mappedBy = "pulicourse",cascade = {CascadeType.ALL})
    @JsonIgnore
    private List<Remark> remarks;//评论
    /**
     * Free text holding JSON; JPA stores it as a plain string without parsing it.
     */
    private String attachments;//附件，json的格式{"url":"1","url2":"3"}
    private String tags;//标签
    private String labels;//标签id，json
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "singlecourse_id", referencedColumnName = "id")
    private Singlecourse singlecourse;
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;
    @OneToMany(mappedBy = "pulicourse",cascade = CascadeType.ALL)
    private List<Audiobase> audios;//对应的audio内容
    /**
     * Serialized with the course; Itempage ignores its back link, which keeps that JSON from
     * looping.
     */
    @OneToMany(mappedBy = "pulicourse",cascade = CascadeType.ALL)
    private List<Itempage> pages;

    private String category;//类型
    private String info;//描述信息
    private String speed;//速度
    private String beat;//节拍乐
    private String pulitype;//公开的课的类型
    private int endsectionnum;//结束小节数
}
