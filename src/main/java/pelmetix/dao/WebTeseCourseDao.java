/*
 * Reads web_tese_course rows by exact tag: all rows for a tag, those with type 1, or type 2 rows
 * for one webschool_id. Tag uses = rather than like, so wildcards in the argument match literally.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.webmodel.WebTeseCourse;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every query and inherited write runs inside a transaction.
 */
@Transactional
public interface WebTeseCourseDao extends JpaRepository<WebTeseCourse, Long> {

	/**
	 *  按所属标签查询一级课所有课程
	 * @return
	 */
	@Query(value="select * from web_tese_course where tag=?1 ",nativeQuery=true)
	List<WebTeseCourse> findListByTag(String tag);
	/**
	 * 按标签查找首页显示课程
	 * @param tage
	 * @return
	 */
	@Query(value="select * from web_tese_course where tag=?1 and type=1",nativeQuery=true)
	List<WebTeseCourse> findZhuyeList(String tage); 
	/**
	 * 按标签查找课
	 * @param tag
	 * @param id
	 * @return
	 */
	@Query(value="select * from web_tese_course where type=2 and tag=?1 and webschool_id=?2",nativeQuery=true)
	List<WebTeseCourse> findSchoolCourse(String tag,long id);
}
