/*
 * JPA entity for a named price amount that may belong to a Singlecourse, a Gradle, or both,
 * through two separate many-to-one foreign keys. Both links are hidden from JSON, and a timestamp
 * is refreshed on update.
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
 * 价格实体
 * */
@Entity
@Getter
@Setter
public class Price implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private Long price_id;
    private String name;//价格名称
    private double price;//价格
    @JsonIgnore
  @ManyToOne
  @JoinColumn(name = "singlecourse_id", referencedColumnName = "id")
    private Singlecourse singlecourse;//每个单独课程的价格
    /**
     * Independent of singlecourse; either join column may be null, since nothing here requires one
     * of them.
     */
    @JsonIgnore
 @ManyToOne
 @JoinColumn(name = "gradle_id", referencedColumnName = "id")
   private Gradle gradle;//每个班的价格
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;
}
