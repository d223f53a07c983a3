/*
 * Persists and reads Log entries through the inherited CRUD operations, transactionally.
 */
package pelmetix.dao;

import pelmetix.model.Log;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface LogDao extends JpaRepository<Log, Long> {
}
