/*
 * Persists a comment with text, a page number, a type code and a date. It is tied to a School and
 * a User through foreign key columns and owns a list of Reply rows. Replies and the user are
 * serialized along with the comment, while the school is hidden from JSON.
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

//批注
@Entity
public class Comment implements Serializable {
    /**
     * A primitive long id reads 0, not null, on an entity that has not yet been saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name="id")
    private long comment_id;

    private String content;

    private long pageid;

    /**
     * Defaults to -1 and is stored in its own column, apart from the user relation mapped through
     * the userids column. JPA does not keep the two in step.
     */
    private long user_id=-1;

    private int type;

    /**
     * TemporalType.DATE stores only the calendar day, so any time of day is lost on save.
     */
    @Temporal(TemporalType.DATE)
    private Date date;

    @Temporal(TemporalType.TIMESTAMP)
    @UpdateTimestamp
    private Date updateTime;

    /**
     * Reply owns the link through its comment field, so only that field writes the foreign key.
     * CascadeType.ALL carries saves and deletes from a comment to its replies.
     */
    @OneToMany(mappedBy = "comment",cascade = CascadeType.ALL)
    private List<Reply> replies;

    @ManyToOne
    @JoinColumn(name="school_id",referencedColumnName = "id")
    @JsonIgnore
    private School school;

    @ManyToOne
    @JoinColumn(name="userids",referencedColumnName = "id")
    private User user;

    public long getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public long getPageid() {
        return pageid;
    }

    public long getUser_id() {
        return user_id;
    }

    public int getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public School getSchool() {
        return school;
    }

    public User getUser() {
        return user;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPageid(long pageid) {
        this.pageid = pageid;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public void setSchool(School school) {
        this.school = school;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
