/*
 * Queries audio lessons in the audiobase table, where each row links to a single course through
 * singlecourse_id or to a public course through pulicourse_id. Most lookups are native SQL keyed
 * by those foreign-key ids. The derived method matches on a loaded Singlecourse entity instead.
 * The interface carries no transaction annotation, so any transaction comes from the caller.
 */
package pelmetix.dao;

import java.util.List;
import java.util.Set;

import pelmetix.model.Audiobase;
import pelmetix.model.Singlecourse;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface AudioBaseDao extends JpaRepository<Audiobase, Long> {

    /**
     * The GROUP BY returns each distinct category once, and collecting into a Set drops the order
     * the database returned.
     */
    @Query(value = "select category from audiobase where singlecourse_id=?1 group by category", nativeQuery = true)
    Set<String> findcategorybysingle(long singlecourseid);

    /**
     * Spring Data derives this query from the method name and compares the association by the
     * Singlecourse entity's id.
     */
    List<Audiobase> findByCategoryAndSinglecourse(String category, Singlecourse singleCourse);

    /**
     * 查询单课分类下所有音频课程
     *
     * @param singlecourseid 单课id
     * @return 结果
     */
    @Query(value = "select * from audiobase where singlecourse_id=?1 order by orders", nativeQuery = true)
    List<Audiobase> findByAudiobase(Long singlecourseid);

    /**
     * 查询公开课下id
     *
     * @param pulicourseId 公开课对象反回到前台的ID
     * @return 音频ID
     */
    @Query(value = "select id from audiobase where pulicourse_id=?1 ", nativeQuery = true)
    Long findAudiobase(Long pulicourseId);

    /**
     * 返回简单课所对应的体系及课程简介
     *
     * @param singlecourseId 课程ID
     * @return 课程信息
     */
    @Query(value = "select * from audiobase where singlecourse_id=?1 and name is not null", nativeQuery = true)
    List<Audiobase> findByCoursesimple(Long singlecourseId);

    /**
     * Spans every course and keeps one row for each distinct name.
     */
    @Query(value = "SELECT * FROM audiobase GROUP BY NAME", nativeQuery = true)
    List<Audiobase> findDistincrCoursesimple();

    /**
     * 查询公开课相关信息
     *
     * @param pulicourseId 公开课ID
     */
    @Query(value = "select * from audiobase where pulicourse_id=?1 ", nativeQuery = true)
    List<Audiobase> findByPulicourse(Long pulicourseId);

    /**
     * 根据单课及标签查询音频课
     *
     * @param tags           标签
     * @param singlecourseid 单课id
     * @return 课程列表
     */
    @Query(value = "select * from audiobase where tags=?1 and singlecourse_id=?2", nativeQuery = true)
    List<Audiobase> findByTagsAndSingleCourse(String tags, Long singlecourseid);


}
