/*
 * Queries simple-course rows that link to a single course through singlecourse_id. The lookups
 * have the same shapes as the audio-lesson repository's but run against a different table.
 */
package pelmetix.dao;

import java.util.List;
import java.util.Set;

import pelmetix.model.Coursesimple;
import pelmetix.model.Singlecourse;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface CoursesimpleDao extends JpaRepository<Coursesimple, Long> {
    /**
     * The GROUP BY returns each category once, and the result is an empty set when the course has
     * none.
     */
    @Query(value = "select category from coursesimple where singlecourse_id=?1 group by category", nativeQuery = true)
    public Set<String> findcategorybysingle(long singlecourseid);

    public List<Coursesimple> findByCategoryAndSinglecourse(String category, Singlecourse singleCourse);

    /**
     * Sorts ascending by the orders column, so that column sets the display sequence.
     */
    @Query(value = "select * from coursesimple where singlecourse_id=?1 order by orders", nativeQuery = true)
    public List<Coursesimple> findByCoursesimple(Long singlecourseid);

    /**
     * Spans every course and keeps one row for each distinct name.
     */
    @Query(value = "SELECT * FROM coursesimple GROUP BY NAME", nativeQuery = true)
    List<Coursesimple> findDistincrCoursesimple();

    /**
     * 根据单课及标签查询简单课
     *
     * @param tags           标签
     * @param singlecourseid 单课id
     * @return 课程列表
     */
    @Query(value = "select * from coursesimple where tags=?1 and singlecourse_id=?2", nativeQuery = true)
    List<Coursesimple> findByTagsAndSingleCourse(String tags, Long singlecourseid);
}
