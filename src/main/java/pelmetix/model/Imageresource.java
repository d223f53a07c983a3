/*
 * JPA entity storing one image address with an integer tag that says where the image is shown.
 * Lombok generates the getters and setters, and the persistence provider generates the id.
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
 * 页面展示的图片接口
 * */
@Entity
@Getter
@Setter
public class Imageresource implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private Long imgres_id;
    private String imageurl;//图片地址
    private int tag;//1代表主页的大图标

    /**
     * Hibernate fills this on insert and on each update, so callers need not set it.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;
}
