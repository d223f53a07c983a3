/*
 * Queries the teacher table with native SQL by nickname pattern, school_id, state, school plus
 * state, or user_id, and reads instrument ids for a teacher from the teacher_musicinstrment link
 * table. searchBynickname uses like, so the caller supplies any wildcards. The school count comes
 * from count(id) and is returned as an int.
 */
package pelmetix.dao;

import java.math.BigInteger;
import java.util.List;

import pelmetix.model.Teacher;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface TeacherDao extends JpaRepository<Teacher, Long> {
	

	/**
	 * 按老师的名字进行检索
	 * @param nickname
	 * @return
	 */
	@Query(value="select * from teacher where nickname like ?1",nativeQuery=true)
	List<Teacher>searchBynickname(String nickname);
	/**
	 * 按校区查询老师
	 * @param id
	 * @return
	 */
	@Query(value="select * from teacher where school_id = ?1",nativeQuery=true)
	List<Teacher> schloolByTeacher(Long id);
	/**
	 * 按校区查询老师总数
	 * @param id
	 * @return
	 */
	@Query(value="select count(id) from teacher where school_id = ?1",nativeQuery=true)
	int schloolCountTeacher(Long id);
	/**
	 * 所有一筛选中的老师
	 * @return
	 */
	@Query(value="select * from teacher where state = ?1",nativeQuery=true)
	List<Teacher>AllTeacher(int state);
	/**
	 * 按校区和状态查询老师
	 * @param id
	 * @return
	 */
	@Query(value="select * from teacher where school_id = ?1 and state =?2",nativeQuery=true)
	List<Teacher> schloolAllTeacher(Long id,int state);
	
	/**
	 * 根据用户id查询老师
	 * @return
	 */
	@Query(value="select * from teacher where user_id = ?1",nativeQuery=true)
	List<Teacher> findUserid(long userid);
	
	
	/**
	 * 查询老师的乐器id
	 */
	@Query(value="SELECT musicinstrment_id FROM teacher_musicinstrment WHERE teacher_id=?1",nativeQuery=true)
	List<BigInteger> findteacher_id( Long teacher_id);
	
}
