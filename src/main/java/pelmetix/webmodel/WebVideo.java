/*
 * JPA entity for a video record, linked many-to-many to Webschool rows through the video_school
 * join table. Jackson leaves both the school list and updateTime out of JSON output. Each field
 * has a plain getter and setter with no checks.
 */
package pelmetix.webmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class WebVideo {
    /**
     * The video_id field is mapped to a column named id, and the persistence provider generates
     * its value with the AUTO strategy.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private Long video_id;
    private String name;
    private String assistant;// 助教
    private String url;// 视频地址


    /**
     * Defaults to 1, so a new instance is an open course until setType changes it.
     */
    private int type = 1;//0为精品课；1为公开课

    /**
     * In video_school, video_id references this entity and school_id references Webschool; the
     * list starts empty, so a new instance never returns null here.
     */
    @ManyToMany
    @JoinTable(name = "video_school", joinColumns = @JoinColumn(name = "video_id"), inverseJoinColumns = @JoinColumn(name = "school_id"))
    @JsonIgnore
    private List<Webschool> webschoollist = new ArrayList<Webschool>();

    /**
     * Hibernate sets this timestamp when the entity is written, so a value passed to setUpdateTime
     * can be replaced.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    @JsonIgnore
    private Date updateTime;

    private String time;
    private String schooltype;
    private String imgurl;

    public Long getVideo_id() {
        return video_id;
    }

    public String getName() {
        return name;
    }

    public String getAssistant() {
        return assistant;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public List<Webschool> getWebschoollist() {
        return webschoollist;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getTime() {
        return time;
    }

    public String getSchooltype() {
        return schooltype;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setVideo_id(Long video_id) {
        this.video_id = video_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAssistant(String assistant) {
        this.assistant = assistant;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This replaces the whole list, and passing null makes getWebschoollist return null.
     */
    public void setWebschoollist(List<Webschool> webschoollist) {
        this.webschoollist = webschoollist;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSchooltype(String schooltype) {
        this.schooltype = schooltype;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
