/*
 * Reads admin accounts through Spring Data JPA, finding them by username or phone. The
 * interface-level annotation runs every method inside a transaction.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.model.Admin;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface AdminDao extends JpaRepository<Admin, Long> {
    public Admin findOneByUsername(String username);

    @Query(value = "SELECT * FROM admin WHERE username =?1",nativeQuery = true)
    public Admin findOneUsername(String username);

    /**
     * Returns 0 when no admin has this username, so callers can test whether a name is taken
     * without loading a row.
     */
    @Query(value="SELECT count(id) FROM admin WHERE username =?1",nativeQuery=true)
    public int countID(String username);

    @Query(value = "SELECT * FROM admin WHERE phone =?1",nativeQuery = true)
    public List<Admin> findPhone(String phone);

}
