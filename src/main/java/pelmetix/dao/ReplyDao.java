/*
 * Exposes the inherited CRUD and paging operations for Reply entities.
 */
package pelmetix.dao;

import pelmetix.model.Reply;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ReplyDao extends JpaRepository<Reply, Long> {
}
