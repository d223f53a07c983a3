/*
 * JPA entity for a website feature course: name, icon, title, summary text and image, a tag, and a
 * type deciding whether it hangs off a Webschool via webschool_id. Deleting the owning Webschool
 * removes it, since that side cascades all operations.
 */
package pelmetix.webmodel;

import lombok.Getter;
import lombok.Setter;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * 特色课程。type 1 shows on the home page (no school), type 2 belongs to a school.
 */
@Entity
@Getter
@Setter
public class WebTeseCourse {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private String name;
    private String icon;
    private String title;
    private String summary;
    private String summaryimg;
    private String tag;//标签
    private int type;
    @ManyToOne
    @JoinColumn(name = "webschool_id", referencedColumnName = "id")
    private Webschool webschool;
}
