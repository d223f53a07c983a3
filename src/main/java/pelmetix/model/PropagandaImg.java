/*
 * JPA entity for a promotional banner image of a School, recording a name, image path and
 * promotion date, joined to its school through school_id.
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
 * 大图的宣传页面
 * */
@Entity
@Getter
@Setter
public class PropagandaImg implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private long propagandaimg_id;
    /**
     * Left out of JSON, so clients see the banner without its school.
     */
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "school_id", referencedColumnName = "id")
    private School school;
    private String name;//名称
    private String img;//图片的路径
    /**
     * The DATE temporal type keeps only the day, so any time of day set here is dropped when
     * stored.
     */
    @Temporal(TemporalType.DATE)
     private Date time;//推广时间
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;
}
