/*
 * Provides only the inherited CRUD and paging operations for City2 rows, transactionally.
 */
package pelmetix.dao;

import pelmetix.model.City2;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface City2Dao extends JpaRepository<City2, Long> {
}
