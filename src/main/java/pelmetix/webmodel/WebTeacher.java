/*
 * JPA entity for a website teacher profile with avatar, summary and taught course, whose type
 * decides whether it is linked to a Webschool through webschool_id.
 */
package pelmetix.webmodel;

import lombok.Getter;
import lombok.Setter;

import java.util.Date;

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
 * 官网师资。type 1 is never tied to a school; WebTeacherDao lists type 2 by webschool_id.
 */
@Entity
@Getter
@Setter
public class WebTeacher {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private String name;
    private String icon;//头像
    private String summary;
    private String course;//所授课程
    private int type;
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;
    @ManyToOne
    @JoinColumn(name = "webschool_id", referencedColumnName = "id")
    private Webschool school;
}
