/*
 * Exposes the inherited CRUD and paging operations for Lesson entities.
 */
package pelmetix.dao;

import pelmetix.model.Lesson;

import org.springframework.data.jpa.repository.JpaRepository;

public interface LessonDao extends JpaRepository<Lesson, Long> {
}
