/*
 * Finds users by username, username plus password, or tooken, and rewrites a password.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.model.User;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface UserDao extends JpaRepository<User, Long> {
	
	List<User> findByUsername(String username);
	
	/**
	 * 向用户表中根据username找到一个相关的用户对象
	 * @param username
	 * @return
	 */
	User  findOneByUsername(String username);

	List<User> findByUsernameAndPassword(String username, String password);

	/**
	 * Bulk JPQL update returning the number of rows changed, 0 when no username matches; it skips
	 * the persistence context, so already loaded User objects keep the old password.
	 */
	@Modifying
	@Query("update User u set u.password = ?1 where u.username = ?2")
	int setFixedPasswordFor(String password, String username);
	User findByTooken(String Tooken);

}
