/*
 * Exposes the inherited CRUD and paging operations for LessonPoint entities.
 */
package pelmetix.dao;

import pelmetix.model.LessonPoint;

import org.springframework.data.jpa.repository.JpaRepository;

public interface LessonPointDao extends JpaRepository<LessonPoint, Long> {
}
