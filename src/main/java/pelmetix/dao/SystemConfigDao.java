/*
 * Finds SystemConfig entries by exact param value; a list is returned, so duplicate params all
 * come back.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.model.SystemConfig;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface SystemConfigDao extends JpaRepository<SystemConfig, Long> {
	
	List<SystemConfig> findByParam(String param);
}
