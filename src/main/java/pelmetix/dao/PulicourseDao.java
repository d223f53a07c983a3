package pelmetix.dao;

import java.util.List;
import java.util.Set;

import pelmetix.model.Pulicourse;
import pelmetix.model.Singlecourse;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * No transaction annotation on this repository.
 */
public interface PulicourseDao extends JpaRepository<Pulicourse, Long> {

    /**
     * One entry per category, in no fixed order.
     */
    @Query(value = "select category from pulicourse where singlecourse_id=?1 group by category", nativeQuery = true)
    Set<String> findcategorybysingle(long singlecourseid);

    /**
     * Takes the Singlecourse entity, not its id.
     */
    List<Pulicourse> findByCategoryAndSinglecourse(String category, Singlecourse singlecourse);

    /**
     * 查询单课分类下所有公开课程
     *
     * @param singlecourseid 单课id
     * @return 结果
     */
    @Query(value = "select * from pulicourse where singlecourse_id=?1 order by orders ", nativeQuery = true)
    List<Pulicourse> findByPulicourse(Long singlecourseid);

    /**
     * 返回简单课所对应的体系及课程简介
     *
     * @param singlecourseId 课程ID
     * @return 课程信息
     */
    @Query(value = "select * from pulicourse where singlecourse_id=?1 and name is not null", nativeQuery = true)
    List<Pulicourse> findByCoursesimple(Long singlecourseId);

    /**
     * Native query with GROUP BY on NAME against the pulicourse table.
     */
    @Query(value = "SELECT * FROM pulicourse GROUP BY NAME", nativeQuery = true)
    List<Pulicourse> findDistincrCoursesimple();

    /**
     * 根据单课及标签查询公开课
     *
     * @param tags           标签
     * @param singlecourseid 单课id
     * @return 课程列表
     */
    @Query(value = "select * from pulicourse where tags=?1 and singlecourse_id=?2", nativeQuery = true)
    List<Pulicourse> findByTagsAndSingleCourse(String tags, Long singlecourseid);

}
