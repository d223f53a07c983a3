/*
 * Pages SiteContent by school id, optionally narrowed by exact category; the Pageable sets offset,
 * size and sort for both derived queries.
 */
package pelmetix.dao;

import pelmetix.model.SiteContent;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface SiteContentDao extends JpaRepository<SiteContent, Long> {
    Page<SiteContent> findBySchoolId(Integer schoolId, Pageable pageable);
    Page<SiteContent> findBySchoolIdAndCategory(Integer schoolId, String category, Pageable pageable);
}
