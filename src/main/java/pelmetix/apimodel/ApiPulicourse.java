/*
 * Serializable transfer object for one Pulicourse entry, carrying its id, display fields, several
 * url-named string fields and descriptive text, along with its Remark list and linked
 * Singlecourse; it has no behaviour beyond accessors, so callers copy every value in and out.
 */
package pelmetix.apimodel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import pelmetix.model.Remark;
import pelmetix.model.Singlecourse;

public class ApiPulicourse implements Serializable{

    /**
     * Boxed Long, so an unset id reads as null, whereas the primitive type, orders and
     * endsectionnum fields read as 0 until set.
     */
    private Long pulicourse_id;
    /**
     * An int classification kept apart from the string pulitype field below; nothing here links or
     * checks the two against each other.
     */
    private int type;
    private String name;
    private String imgurl;
    private int orders;
    /**
     * Not initialised, so getRemarks returns null until setRemarks is called; the setter stores
     * the given list reference without copying it.
     */
    private List<Remark> remarks;
    private String attachments;//附件
    private String tags;//标签Tag
    private String labels;//课程标签
    /**
     * Holds a whole Singlecourse object rather than its id, so serializing this object while the
     * field is non-null also requires Singlecourse to be serializable.
     */
    private Singlecourse singlecourse;
    /**
     * java.util.Date is mutable and the getter hands out the stored instance, so changing the
     * returned Date changes this object's value too.
     */
    private Date updateTime;
    private String audiourl;//音频oss
    private String audiourassist;//伴奏音频
    private String audiourmeter;//节拍器音频
    private String itempageurl;//教程oss
    private String category;//种类
    private String info;//简介
    /**
     * Speed and beat are kept as strings, not numbers; no parsing happens here, so any numeric use
     * must convert them first.
     */
    private String speed;//速度
    private String beat;//节拍
    private String pulitype;
    /**
     * Plain int that reads 0 when never set.
     */
    private int endsectionnum;
    public Long getPulicourse_id() {
        return pulicourse_id;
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

    public String getAudiourl() {
        return audiourl;
    }

    public String getAudiourassist() {
        return audiourassist;
    }

    public String getAudiourmeter() {
        return audiourmeter;
    }

    public String getItempageurl() {
        return itempageurl;
    }

    public String getCategory() {
        return category;
    }

    public String getInfo() {
        return info;
    }

    public String getSpeed() {
        return speed;
    }

    public String getBeat() {
        return beat;
    }

    public String getPulitype() {
        return pulitype;
    }

    public int getEndsectionnum() {
        return endsectionnum;
    }

    public void setPulicourse_id(Long pulicourse_id) {
        this.pulicourse_id = pulicourse_id;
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

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public void setAudiourassist(String audiourassist) {
        this.audiourassist = audiourassist;
    }

    public void setAudiourmeter(String audiourmeter) {
        this.audiourmeter = audiourmeter;
    }

    public void setItempageurl(String itempageurl) {
        this.itempageurl = itempageurl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setBeat(String beat) {
        this.beat = beat;
    }

    public void setPulitype(String pulitype) {
        this.pulitype = pulitype;
    }

    public void setEndsectionnum(int endsectionnum) {
        this.endsectionnum = endsectionnum;
    }
}
