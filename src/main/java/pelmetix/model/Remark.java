/*
 * Maps a remark row: a voice URL, the text in summay, an int tag, the type of its course, and up
 * to three many-to-one links to the Coursesimple, Audiobase and Pulicourse it belongs to. Each
 * link is stored in its own foreign-key column. All three links carry JsonIgnore, so JSON output
 * shows only the id, the scalar fields and updateTime. Hibernate fills updateTime from the clock
 * when it writes the row.
 */
package pelmetix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.UpdateTimestamp;

/**
 * Remark owns all three links, so setting coursesimple, audiobase or pulicourse is what writes the
 * matching id column. No cascade is declared, so the target rows must already be persisted when a
 * remark is saved.
 */
@Entity
public class Remark implements Serializable {
    //remark_id，对应id
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private Long remark_id;
    //录音URL
    private String voice;
    //批注内容
    private String summay;
    //类型
    private int tag;
    //批注所属课程的类型
    private int coursetype;
    //批注所从属的coursesimple
    @ManyToOne
    @JoinColumn(name = "coursesimple_id", referencedColumnName = "id")
    @JsonIgnore
    private Coursesimple coursesimple;
    //批注所从属的audiobase
    @ManyToOne
    @JoinColumn(name = "audiobase_id", referencedColumnName = "id")
    @JsonIgnore
    private Audiobase audiobase;

    //批注所从属的pulicourse
    @JoinColumn(name = "pulicourse_id", referencedColumnName = "id")
    @JsonIgnore
    @ManyToOne
    private Pulicourse pulicourse;

    //更新时间
    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;

    public Long getRemark_id() {
        return remark_id;
    }

    public String getVoice() {
        return voice;
    }

    public String getSummay() {
        return summay;
    }

    public int getTag() {
        return tag;
    }

    public int getCoursetype() {
        return coursetype;
    }

    public Coursesimple getCoursesimple() {
        return coursesimple;
    }

    public Audiobase getAudiobase() {
        return audiobase;
    }

    public Pulicourse getPulicourse() {
        return pulicourse;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setRemark_id(Long remark_id) {
        this.remark_id = remark_id;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setSummay(String summay) {
        this.summay = summay;
    }

    /**
     * tag and coursetype are plain ints with no range check, so any value is stored as given.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setCoursetype(int coursetype) {
        this.coursetype = coursetype;
    }

    public void setCoursesimple(Coursesimple coursesimple) {
        this.coursesimple = coursesimple;
    }

    public void setAudiobase(Audiobase audiobase) {
        this.audiobase = audiobase;
    }

    public void setPulicourse(Pulicourse pulicourse) {
        this.pulicourse = pulicourse;
    }

    /**
     * Any value set here is replaced by Hibernate's own timestamp when the row is written.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
