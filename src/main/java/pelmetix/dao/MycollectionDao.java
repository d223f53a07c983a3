/*
 * Reads a teacher's saved collection entries, optionally limited to one type.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.model.Mycollection;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface MycollectionDao extends JpaRepository<Mycollection, Long> {
    /**
     * Returns entries of every type; the two-argument finder below adds the type filter, and both
     * return an empty list when nothing matches.
     */
    public List<Mycollection> findByTeacherid(long teacherid);//根据教师Id查询收藏表

    //根据教师Id和类型查询收藏表
    public List<Mycollection> findByTeacheridAndType(long teacherid, int type);
}
