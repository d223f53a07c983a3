/*
 * JPA entity for one entry of the image/video library: a generated id, a numeric type and the
 * media URL.
 */
package pelmetix.webmodel;

import lombok.Getter;
import lombok.Setter;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 图片/视频库：type 1 图片, 2 视频.
 */
@Entity
@Getter
@Setter
public class Imgvideodb {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private int type;
    private String url;
}
