/*
 * Loads roles in batches by id and removes a role's permission links from the role_permission join
 * table.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.model.Role;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface RoleDao extends JpaRepository<Role, Long> {
    @Query(value = "select * from role where id in ?1", nativeQuery = true)
    public List<Role> findByIds(List<Long> ids);

    /**
     * A DELETE run through a Query annotation needs the Modifying annotation, and the
     * interface-level transaction supplies the write transaction it requires. Only the link rows
     * are removed; the role row stays.
     */
    @Modifying
    @Query(value = "DELETE FROM role_permission WHERE role_id =?1",nativeQuery = true)
    public void deleteRP(Long id);
}
