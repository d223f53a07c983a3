/*
 * Plain repository giving inherited CRUD and paging for WebLunBo entities.
 */
package pelmetix.dao;

import pelmetix.webmodel.WebLunBo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WebLunBoDao extends JpaRepository<WebLunBo, Long>{

}
