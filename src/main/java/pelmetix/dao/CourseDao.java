/*
 * Exposes only the inherited CRUD and paging operations for Course entities.
 */
package pelmetix.dao;

import pelmetix.model.Course;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface CourseDao extends JpaRepository<Course, Long> {
}
