/*
 * JPA entity holding one system setting; both the key and the value are plain strings, with no
 * type or format checks.
 */
package pelmetix.model;

import lombok.Getter;
import lombok.Setter;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 系统参数：param 为键，value 为值。Several rows may share one param.
 */
@Entity
@Getter
@Setter
public class SystemConfig {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private String param;
    private String value;
}
