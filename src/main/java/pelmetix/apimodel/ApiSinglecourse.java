/*
 * Flattened view of one single course with its identifiers, display text, ordering value and a
 * count, exposed only through getters and setters with no checks.
 */
package pelmetix.apimodel;

import java.util.Date;

public class ApiSinglecourse{
    /**
     * Boxed Long, so it stays null until assigned, unlike musicinstrment_id which is a primitive
     * long defaulting to 0.
     */
    private Long singlecourse_id;//课程编号
    private String imgurl;//课程图片
    private String name;//课程名字
    private long musicinstrment_id;//乐器种类
    /**
     * gradle_id is a boxed Long that may be null, and cname sits alongside it as a separate
     * string; nothing here keeps the two in step.
     */
    private Long gradle_id;
    private String cname;
    private String periods;//学习周期
    private int orders;//课程顺序
    /**
     * Int with no stated meaning in this class; it defaults to 0 and is neither derived from nor
     * checked against any other field.
     */
    private int count;
    private String outline;//课程内容、课程概要
    /**
     * Mutable Date returned as the stored instance, so modifying the result changes this object.
     */
    private Date updateTime;

    public Long getSinglecourse_id() {
        return singlecourse_id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getName() {
        return name;
    }

    public long getMusicinstrment_id() {
        return musicinstrment_id;
    }

    public Long getGradle_id() {
        return gradle_id;
    }

    public String getCname() {
        return cname;
    }

    public String getPeriods() {
        return periods;
    }

    public int getOrders() {
        return orders;
    }

    public int getCount() {
        return count;
    }

    public String getOutline() {
        return outline;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setSinglecourse_id(Long singlecourse_id) {
        this.singlecourse_id = singlecourse_id;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMusicinstrment_id(long musicinstrment_id) {
        this.musicinstrment_id = musicinstrment_id;
    }

    public void setGradle_id(Long gradle_id) {
        this.gradle_id = gradle_id;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
