/*
 * Inherited CRUD for Webschool; the interface-level @Transactional wraps every call.
 */
package pelmetix.dao;

import pelmetix.webmodel.Webschool;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface WebSchoolsDao extends JpaRepository<Webschool, Long> {

}
