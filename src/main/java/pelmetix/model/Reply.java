/*
 * JPA entity for a reply to a comment, holding the reply text, the comment it answers and the user
 * who replied.
 */
package pelmetix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Getter;
import lombok.Setter;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * 评论的回复。Serialised inside Comment.replies, so the link back to the comment is hidden.
 */
@Entity
@Getter
@Setter
public class Reply {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private String content;
    @ManyToOne
    @JoinColumn(name = "comment_id", referencedColumnName = "id")
    @JsonIgnore
    private Comment comment;
    /**
     * The user is not hidden, so it is serialised along with each reply.
     */
    @ManyToOne
    @JoinColumn(name = "user_id", referencedColumnName = "id")
    private User user;
}
