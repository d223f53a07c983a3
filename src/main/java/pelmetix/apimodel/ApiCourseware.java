/*
 * Plain bean for one courseware entry in a list answer, carrying id, name, image address, numeric
 * type, label text and last update time, filled through setters and read through getters.
 */
package pelmetix.apimodel;

import java.util.Date;

/**
 * One courseware row (board, audio/video or score) for the warehouse list.
 */
public class ApiCourseware {
    private Long id;
    private String name;
    private String imgurl;
    /**
     * Primitive int, so a type that was never set reads as 0 rather than null.
     */
    private int type;
    private String labels;
    /**
     * Holds the Date reference passed in; neither the setter nor the getter copies it.
     */
    private Date updateTime;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getType() {
        return type;
    }

    public String getLabels() {
        return labels;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
