/*
 * JPA entity holding only a generated id; with AUTO the persistence provider picks the strategy
 * used to generate ids.
 */
package pelmetix.model;

import lombok.Getter;
import lombok.Setter;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 授课知识点
 */
@Entity
@Getter
@Setter
public class LessonPoint {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
}
