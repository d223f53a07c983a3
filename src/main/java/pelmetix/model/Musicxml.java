package pelmetix.model;

import lombok.Getter;
import lombok.Setter;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 乐谱
 */
@Entity
@Getter
@Setter
public class Musicxml {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
}
