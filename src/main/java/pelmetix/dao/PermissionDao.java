/*
 * Looks up permissions by source URL or by a batch of ids.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.model.Permission;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface PermissionDao extends JpaRepository<Permission, Long> {
    /**
     * Matches the URL exactly; as a single-result query, it fails when more than one row matches.
     */
    public Permission findOneBySourceUrl(String url);

    @Query(value = "select * from permission where id in ?1", nativeQuery = true)
    public List<Permission> findByIds(List<Long> ids);
}
