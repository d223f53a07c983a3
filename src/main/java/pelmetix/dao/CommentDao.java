/*
 * Stores comments and lists the ones attached to a page id.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.model.Comment;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface CommentDao extends JpaRepository<Comment, Long> {
    /**
     * Derived from the method name and matches pageid exactly.
     */
    public List<Comment> findByPageid(long pageid);
}
