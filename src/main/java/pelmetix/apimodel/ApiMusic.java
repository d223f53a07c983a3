/*
 * Plain bean pairing an instrument's id, name and image with the course count of its classes and
 * an update time, for list answers read through the getters.
 */
package pelmetix.apimodel;

import java.util.Date;

/**
 * An instrument with the number of courses of its classes.
 */
public class ApiMusic {
    /**
     * Primitive long, so an id that was never set reads as 0, unlike the Long ids in the other
     * beans.
     */
    private long musicinstrment_id;
    private String name;
    private String imgurl;
    /**
     * Holds whatever count the caller sets; the bean does no counting itself.
     */
    private int courseCount;
    private Date updateTime;

    public long getMusicinstrment_id() {
        return musicinstrment_id;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setMusicinstrment_id(long musicinstrment_id) {
        this.musicinstrment_id = musicinstrment_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
