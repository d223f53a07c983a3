/*
 * Lists web_teacher rows with type 2 for one webschool_id through native SQL, alongside inherited
 * CRUD; results come in database order.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.webmodel.WebTeacher;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface WebTeacherDao extends JpaRepository<WebTeacher, Long>{
	
	/**
	 * 查找某个校区的老师
	 * @param webschool_id
	 * @return
	 */
	@Query(value="select * from web_teacher where type=2 and webschool_id=?1",nativeQuery=true)
	List<WebTeacher> findschoolteacher(long webschool_id);

}
