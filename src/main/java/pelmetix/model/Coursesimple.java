/*
 * Persists a course resource entry that belongs to one Singlecourse through the singlecourse_id
 * column and owns Remark rows linked by their coursesimple field. It carries a type code, a name,
 * an order number, image and attachment strings, tags, labels, a category, an info text and a
 * last-update time. Both relations are hidden from JSON, so a serialized entry shows only its own
 * columns.
 */
package pelmetix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;

//课程基础资源

@Entity
public class Coursesimple implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name="id")
    private Long coursesimple_id;

    /**
     * type and orders are primitive ints, so unset values read 0 and are saved as 0 rather than
     * null.
     */
    private int type;

    private String name;

    private String imgurl;

    private int orders;

    /**
     * CascadeType.ALL passes persist, merge and remove to each Remark, so deleting this entry
     * deletes its remarks. The list is null until it is set, and adding to it alone does not set
     * Remark.coursesimple.
     */
    @OneToMany(mappedBy = "coursesimple",cascade = CascadeType.ALL )
    @JsonIgnore
    private List<Remark> remarks;


    /**
     * attachments, tags and labels are single strings, so any list they hold has to be packed and
     * unpacked by callers.
     */
    private String attachments;

    private String tags;

    private String labels;

    /**
     * This is the owning side of the link to Singlecourse, so setting this field is what writes
     * singlecourse_id.
     */
    @ManyToOne
    @JoinColumn(name="singlecourse_id",referencedColumnName = "id")
    @JsonIgnore
    private Singlecourse singlecourse;

    /**
     * Hibernate refreshes this to the current time on every insert and update.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;

    private String image;

    private String category;

    private String info;

    public Long getCoursesimple_id() {
        return coursesimple_id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getOrders() {
        return orders;
    }

    public List<Remark> getRemarks() {
        return remarks;
    }

    public String getAttachments() {
        return attachments;
    }

    public String getTags() {
        return tags;
    }

    public String getLabels() {
        return labels;
    }

    public Singlecourse getSinglecourse() {
        return singlecourse;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getImage() {
        return image;
    }

    public String getCategory() {
        return category;
    }

    public String getInfo() {
        return info;
    }

    public void setCoursesimple_id(Long coursesimple_id) {
        this.coursesimple_id = coursesimple_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setRemarks(List<Remark> remarks) {
        this.remarks = remarks;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setSinglecourse(Singlecourse singlecourse) {
        this.singlecourse = singlecourse;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
