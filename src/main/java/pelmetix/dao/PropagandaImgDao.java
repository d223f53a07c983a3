/*
 * Exposes the inherited CRUD and paging operations for PropagandaImg entities, wrapped in
 * transactions.
 */
package pelmetix.dao;

import pelmetix.model.PropagandaImg;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface PropagandaImgDao extends JpaRepository<PropagandaImg, Long> {
}
