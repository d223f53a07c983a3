/*
 * Lists the remarks left on a public course.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.model.Remark;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface RemarkDao extends JpaRepository<Remark, Long> {
    /**
     * Matches on the pulicourse_id foreign key and applies no ordering.
     */
    @Query(value = "SELECT * FROM remark WHERE pulicourse_id =?1 ", nativeQuery = true)
    List<Remark> findAllpl(Long pulicourse_id);
}
