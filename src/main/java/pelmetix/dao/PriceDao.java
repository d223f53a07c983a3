/*
 * Exposes the inherited CRUD and paging operations for Price entities, wrapped in transactions.
 */
package pelmetix.dao;

import pelmetix.model.Price;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface PriceDao extends JpaRepository<Price, Long> {
}
