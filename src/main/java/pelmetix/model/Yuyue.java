/*
 * JPA entity for one booking: visitor name and phone, with the chosen course and school stored as
 * raw ids.
 */
package pelmetix.model;

import lombok.Getter;
import lombok.Setter;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;

/**
 * 用户预约。musicid and schoolid are plain numbers (a WebTeseCourse and a Webschool id).
 */
@Entity
@Getter
@Setter
public class Yuyue {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private String name;
    private String phone;
    /**
     * Primitive long, so an id that was never set is saved as 0.
     */
    private long musicid;//特色课程id
    private long schoolid;//学校id
    /**
     * Hibernate sets this on every insert and update, so it records the last change rather than
     * the original booking time.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;
}
