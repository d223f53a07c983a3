/*
 * Lists image and video records from imgvideodb by their type number.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.webmodel.Imgvideodb;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface Imgvideodao extends JpaRepository<Imgvideodb, Long> {
    /**
     * The query has no ORDER BY, so the rows come back in whatever order the database returns
     * them.
     */
    @Query(value = "select * from imgvideodb where type=?1", nativeQuery = true)
    List<Imgvideodb> findImgVideoList(int type);
}
