/*
 * JPA entity for one record of a back-office operation: what was done, who did it and when it
 * happened.
 */
package pelmetix.model;

import lombok.Getter;
import lombok.Setter;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 后台操作日志
 */
@Entity
@Getter
@Setter
public class Log {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private Long log_id;
    private String operation;//操作
    private String username;//操作人
    /**
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date operationtime;//操作时间
}
