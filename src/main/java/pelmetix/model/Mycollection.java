/*
 * JPA entity for one saved favourite, holding the ids of a teacher and a course as plain Long
 * columns rather than relations, with a type code and an update timestamp.
 */
package pelmetix.model;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;

/**
 * 我的收藏实体
 * */
@Entity
@Getter
@Setter
public class Mycollection implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private Long mycollection_id;
    private Long teacherid;//收藏老师的id
    private int type;// 1代表收藏的属于UI课程系列
    /**
     * A plain column; JPA neither joins nor loads the course it names.
     */
    private Long courseid;//收藏课程的id

    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;
}
