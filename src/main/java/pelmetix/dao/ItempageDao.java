/*
 * Lists the item pages that belong to a public course.
 */
package pelmetix.dao;

import java.util.List;

import javax.transaction.Transactional;

import pelmetix.model.Itempage;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Uses the JTA Transactional annotation rather than Spring's own; Spring applies either kind.
 */
@Transactional
public interface ItempageDao extends JpaRepository<Itempage, Long> {
    /**
     * 查询所有的课
     * @param pulicourse_id 课的id
     */
    @Query(value = "select * from itempage where pulicourse_id=?1 ",nativeQuery = true)
    List<Itempage> findItempage(Long pulicourse_id);

}
