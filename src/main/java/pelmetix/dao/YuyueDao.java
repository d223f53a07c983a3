/*
 * Plain repository giving inherited CRUD and paging for Yuyue entities.
 */
package pelmetix.dao;

import pelmetix.model.Yuyue;

import org.springframework.data.jpa.repository.JpaRepository;

public interface YuyueDao extends JpaRepository<Yuyue, Long> {

}
