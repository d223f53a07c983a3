/*
 * Plain repository giving inherited CRUD, paging and sorting for Student keyed by Long.
 */
package pelmetix.dao;

import pelmetix.model.Student;

import org.springframework.data.jpa.repository.JpaRepository;

public interface StudentDao extends JpaRepository<Student, Long> {

}
