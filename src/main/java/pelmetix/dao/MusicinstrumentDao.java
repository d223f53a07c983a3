/*
 * Reads musical instruments and their links to gradle rows. Native queries read those links
 * directly as id columns from the musicinstrument_gradle join table. Id lists from that table come
 * back as BigInteger, so callers convert them before passing them to the methods that take Long.
 */
package pelmetix.dao;

import java.math.BigInteger;
import java.util.List;

import pelmetix.model.Musicinstrument;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface MusicinstrumentDao extends JpaRepository<Musicinstrument, Long> {
    public Musicinstrument findByName(String name);

    /**
     * Binds the whole list into the IN clause, so one query fetches all the matching instruments.
     */
    @Query(value = "select * from musicinstrument where id in ?1", nativeQuery = true)
    public List<Musicinstrument> findByIds(List<Long> ids);

    @Query(value = "SELECT musicinstrment_id FROM musicinstrument_gradle GROUP BY musicinstrment_id", nativeQuery = true)
    List<BigInteger> findId();

    @Query(value = "SELECT * FROM musicinstrument where id=?1", nativeQuery = true)
    Musicinstrument findAllId(Long musicinstrmentid);

    @Query(value = "SELECT gradle_id FROM musicinstrument_gradle WHERE musicinstrment_id=?1", nativeQuery = true)
    List<BigInteger> findGradle(Long instrment_id);

    @Query(value = "SELECT * FROM musicinstrument WHERE NAME =?1", nativeQuery = true)
    Musicinstrument findcount(String name);

    /**
     * The reverse of findGradle: returns the instrument linked to one gradle id, and expects that
     * link to be unique.
     */
    @Query(value = "SELECT musicinstrment_id FROM musicinstrument_gradle WHERE gradle_id=?1", nativeQuery = true)
    Long findGradleId(Long gradleId);

    @Query(value = "SELECT MAX(id) FROM musicinstrument", nativeQuery = true)
    public long maxid();

}
