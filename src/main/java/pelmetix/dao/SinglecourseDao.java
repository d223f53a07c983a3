/*
 * Reads Singlecourse rows for the course pages: nearly every method runs native SQL against the
 * singlecourse table, filtered by some mix of type, gradle_id, teacher_id, daycourse_id and
 * musictype. Arguments bind by position (?1, ?2, ?3) in declaration order. Queries using like take
 * the caller's string as the pattern, so any wildcards must already be in it; without them the
 * match is exact. Single-column queries that group by a column return each distinct value once,
 * and gradle_id values come back as BigInteger. Only getSinglefromgradeDistinct and findAllGradle
 * sort (by orders); findAllDistinctByType and findDistinctName keep duplicates and only drop rows
 * whose coursename is null.
 */
package pelmetix.dao;

import java.math.BigInteger;
import java.util.List;

import pelmetix.model.Singlecourse;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;


/**
 * Applies to every method, including the inherited save and delete, so each call joins the
 * caller's transaction or opens its own.
 */
@Transactional
public interface SinglecourseDao extends JpaRepository<Singlecourse, Long> {
	@Query("select s.coursename from Singlecourse s")
	List<String> findByCoursename();
	
	/**
	 * Derived from the name: an equality match on the type property, unsorted, giving the same
	 * rows as the native findAllByType.
	 */
	List<Singlecourse> findByType(int type);
	/**
	 * 教材的day表
	 * @param daycourse_id
	 * @return
	 */
	@Query(value="select * from singlecourse where daycourse_id=?1 and type=0",nativeQuery=true)
	List<Singlecourse>findday(long daycourse_id);
	/**
	 * 查询所有的乐器
	 * @param musictype
	 * @return
	 */
	@Query(value="select * from singlecourse where musictype like ?1",nativeQuery=true)
	List<Singlecourse>findMusictype(String musictype);
	/**
	 * 独立选课级别选择
	 * @param gradle_id
	 * @return
	 */
	@Query(value="SELECT * FROM singlecourse WHERE gradle_id=?1 AND singid <>-1 AND singid <>0",nativeQuery=true)
	List<Singlecourse>findAllGradletype(long gradle_id);
	/**
	 * 独立系所有的乐器种类
	 * @return
	 */
	@Query(value="select musictype from singlecourse where type=?1 group by musictype",nativeQuery=true)
	List<String> getAllMusictype(int type);
	/**
	 * 所有的独立系list
	 * @return
	 */
	@Query(value="select * from singlecourse where type=?1 ",nativeQuery=true)
	List<Singlecourse> findAllByType(int type);
	/**
	 * 返回所有的独立系list 不重复
	 * @param type
	 * @return
	 */
	@Query(value="select * from singlecourse where type=?1  and coursename IS NOT NULL",nativeQuery=true)
	List<Singlecourse> findAllDistinctByType(int type);
	/**
	 * 选择某个老师的所有独立系
	 * @param type
	 * @return
	 */
	@Query(value="select * from singlecourse where teacher_id=?1 and type=?2",nativeQuery=true)
	List<Singlecourse> findmyTypeSingle(long userid,int type);
	/**
	 * 基础系独立节课
	 * @param type
	 * @param musictype
	 * @return
	 */
	@Query(value="select * from singlecourse where type=?1 and musictype like ?2",nativeQuery=true)
	List<Singlecourse> findBaseTypeSingle(int type,String musictype);
	
	/**
	 * 根据音乐类型获取所有级别名称
	 * @param musictype
	 * @return
	 */
	@Query(value="select gradename from singlecourse where musictype like ?1 group by gradename",nativeQuery=true)
	List<String> getAllGradleName(String musictype);
	
	/**
	 * 根据音乐类型和等级获取独立节课
	 * @param musictype
	 * @param gradename
	 * @return
	 */
	List<Singlecourse> findByMusictypeAndGradename(String musictype,String gradename);
	/**
	 * 通过级别选择独立一览
	 * @param type
	 * @param gradle_id
	 * @return
	 */
	@Query(value="select * from singlecourse where type =?1 and gradle_id=?2",nativeQuery=true)
	List<Singlecourse> getSinglefromgrade(int type,long gradle_id);
	/**
	 * 通过级别选择独立一览
	 * @param type
	 * @param gradle_id
	 * @return
	 */
	@Query(value="select * from singlecourse where type =?1 and gradle_id=?2 order by orders",nativeQuery=true)
	List<Singlecourse> getSinglefromgradeDistinct(int type,long gradle_id);
	/**
	 * 独立系my独立系分级别
	 */
	@Query(value="select gradle_id from singlecourse where teacher_id=?1 and type=?2 group by gradle_id",nativeQuery=true)
	List<BigInteger> findmyTypeGrade(long userid,int type);
	/**
	 * 独立系my独立系分级别分课型
	 */
	@Query(value="select * from singlecourse where teacher_id=?1 and type=?2 and gradle_id=?3",nativeQuery=true)
	List<Singlecourse> findmyTypeSingleandgradle(long userid,int type,long gradle_id);
	/**
	 * 根据级别查询独立系
	 */
	@Query(value="select * from singlecourse where gradle_id=?1 and type=2 ",nativeQuery=true)
	List<Singlecourse> findmyOneSingleandgradle(long grade_id);
	/**
	 * 根据级别查询公共系
	 */
	@Query(value="select * from singlecourse where gradle_id=?1 ",nativeQuery=true)
	List<Singlecourse> findmySingleandgradle(long grade_id);
	/**
	 * 根据级别查询独立系 去重datail页面
	 */
	@Query(value="select * from singlecourse where gradle_id=?1 and type=2 and coursename IS NOT NULL",nativeQuery=true)
	List<Singlecourse> findDistinctName(long grade_id);
	/**
	 * 根据级别和类型查询
	 */
	@Query(value="select * from singlecourse where gradle_id=?1 and type=?2 and coursename IS NOT NULL",nativeQuery=true)
	List<Singlecourse> findSinglecourse(long grade_id,int type);
	/**
	 * 根据老师查询独立系
	 */
	@Query(value="select * from singlecourse where teacher_id=?1 ",nativeQuery=true)
	List<Singlecourse> findTeacher(Long teacher_id);
	
	/**
	 * 根据coursename不为空
	 */
	@Query(value="SELECT * FROM singlecourse WHERE coursename IS NOT NULL ",nativeQuery=true)
	List<Singlecourse> findAllCname();
	
	/**
	 * Overloads the inherited no-argument findAll and returns rows whose singid equals the
	 * argument; findAllGradletype is the query that excludes singid -1 and 0.
	 */
	@Query(value="select * from singlecourse where singid=?1",nativeQuery=true)
	List<Singlecourse> findAll(int singid);
	
	
	/**
	 * 查找老师-教材的若干独立节课
	 */
	@Query(value="select * from singlecourse where teacher_id=?1 and daycourse_id=?2 and type=0",nativeQuery=true)
	List<Singlecourse> findByTeacherAndDaycourse(Long teacher_id,Long daycourse_id);
	/**
	 * 根据级别查询查询公共系-老师
	 * @param gradle_id
	 * @return
	 */
	@Query(value="SELECT * FROM singlecourse WHERE gradle_id=?1 order by orders ",nativeQuery=true)
	List<Singlecourse> findAllGradle(long gradle_id);
	
}
