/*
 * Reads the city table as a hierarchy in which each row has a level, a parentid pointing to the
 * row above, and a sort position among its siblings. Lookups combine these three columns to fetch
 * a whole level, the children of one parent, or a single child at a given position.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.model.City;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface CityDao extends JpaRepository<City, Long> {
    public List<City> findByLevel(int level);

    /**
     * Grouping by sort returns one row for each distinct sort value at that level.
     */
    @Query(value = "SELECT * FROM city WHERE LEVEL=?1 GROUP BY sort ", nativeQuery = true)
    public List<City> findCityLevelSort(int level);

    @Query(value = "SELECT * FROM city WHERE LEVEL=?1 AND parentid=?2 GROUP BY sort ", nativeQuery = true)
    public List<City> findCityLevel(int level,Long parentid);
    @Query(value = "SELECT * FROM city WHERE LEVEL=?1 AND parentid=?2 AND sort =?3 ", nativeQuery = true)
    public City findCity(int level,Long parentid,int sort);

    @Query(value = "SELECT * FROM city WHERE LEVEL=?1 AND parentid=?2 ", nativeQuery = true)
    public List<City> findArea(int level,Long parentid);


    /**
     * Fixes sort to 1, which gives the first child under the parent; findSort does the same across
     * a whole level, ignoring parentid.
     */
    @Query(value = "SELECT * FROM city WHERE LEVEL=?1 AND parentid=?2 and sort =1 ", nativeQuery = true)
    public City findCityLevelIndex(int level,Long parentid);

    @Query(value = "SELECT * FROM city WHERE LEVEL =?1 AND sort =1",nativeQuery = true)
    public City findSort(int level);



}
