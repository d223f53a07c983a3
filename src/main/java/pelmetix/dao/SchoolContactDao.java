/*
 * Exposes the inherited CRUD and paging operations for SchoolContact entities.
 */
package pelmetix.dao;

import pelmetix.model.SchoolContact;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SchoolContactDao extends JpaRepository<SchoolContact, Long> {
}
