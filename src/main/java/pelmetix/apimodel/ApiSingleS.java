/*
 * Adds a courseware count, an update time and a css string to the fields of ApiSingle, as a
 * separate class rather than a subclass, so values must be copied field by field between the two.
 */
package pelmetix.apimodel;

import java.util.Date;

public class ApiSingleS{
    private int order;
    private String coursename;
    private long singleid;
    private int coursewareCount;//课件数
    /**
     * Stored and returned as the same mutable Date instance, so edits to the returned value affect
     * this object.
     */
    private Date updateTime;
    private String css;

    public void setOrder(int order) {
        this.order = order;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public void setSingleid(long singleid) {
        this.singleid = singleid;
    }


    public void setCoursewareCount(int coursewareCount) {
        this.coursewareCount = coursewareCount;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public int getOrder() {
        return order;
    }

    public String getCoursename() {
        return coursename;
    }

    public long getSingleid() {
        return singleid;
    }

    public int getCoursewareCount() {
        return coursewareCount;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getCss() {
        return css;
    }
}
