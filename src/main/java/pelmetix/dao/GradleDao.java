/*
 * Reads the gradle table, which holds two kinds of rows told apart by gradletype. Type 1 rows are
 * filtered together with school_id and classify. Type 2 rows carry cname, periods and an
 * instrument id in musicinstrment_id. Several queries group by a column so that they return one
 * row or value for each distinct key. The interface annotation runs every method inside a
 * transaction.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.model.Gradle;
import pelmetix.model.School;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface GradleDao extends JpaRepository<Gradle, Long> {
    /**
     * 查询所有的方向
     */
    @Query(value = "select classify from gradle group by classify", nativeQuery = true)
    public List<String> getAllClassify();

    /**
     * 查询选择的学校的classify
     *
     * @param schoolid 学校id
     */
    @Query(value = "select classify from gradle where school_id=?1 group by classify", nativeQuery = true)
    public List<String> getschoolClassify(long schoolid);

    /**
     * Derived query across all schools; unlike findname, it keeps both gradletype values.
     */
    public List<Gradle> findByClassify(String classify);

    /**
     * 根据方向和学校查询等级
     *
     * @param school
     * @param classify
     */
    public List<Gradle> findBySchoolAndClassify(School school, String classify);

    /**
     * 根据学校和类型判断查询等级体系
     *
     * @param schoolid 学校id
     * @param classify 方向
     */
    @Query(value = "select * from gradle where school_id=?1 and classify=?2 and gradletype=1 ", nativeQuery = true)
    public List<Gradle> findSchooolAndClassifyType(long schoolid, String classify);

    /**
     * 根据方向查询等级体系
     */
    @Query(value = "select * from gradle where classify=?1 and gradletype=1 ", nativeQuery = true)
    public List<Gradle> findname(String classify);

    /**
     * Returns every row of the school, including both gradletype values.
     */
    @Query(value = "select * from gradle where school_id=?1", nativeQuery = true)
    public List<Gradle> findBySchool(Long id);

    @Query(value = "select * from gradle where school_id=?1 and gradletype =1", nativeQuery = true)
    public List<Gradle> findBySchoolGradleType(Long schoolid);

    /**
     * 查询所有的考试阶段
     */
    @Query(value = "select * from gradle where gradletype=2 group by cname", nativeQuery = true)
    public List<Gradle> findgradletypeAll();

    /**
     * Returns null when the id exists but the row is not type 2.
     */
    @Query(value = "select * from gradle where gradletype=2 and id =?1", nativeQuery = true)
    public Gradle findgradletypeOne(Long id);

    @Query(value = "select * from gradle where gradletype=?1 ", nativeQuery = true)
    List<Gradle> findgradle(int gradletype);


    /**
     * 查询考试阶段并进行分组
     */
    @Query(value = "SELECT * FROM gradle where gradletype=?1 GROUP BY cname", nativeQuery = true)
    List<Gradle> findgroupBy(int gradletype);

    /**
     * Returns all rows of that type for the school, without grouping.
     */
    @Query(value = "SELECT * FROM gradle where gradletype=?1 and school_id=?2", nativeQuery = true)
    List<Gradle> findgroupByName(int gradletype, Long schoolid);

    @Query(value = "select * from gradle where gradletype=?1 and id =?2", nativeQuery = true)
    public Gradle findgradletype(int gradletype, Long id);

    /**
     * 查询所有已经存在的考试阶段
     *
     * @param cname 考试阶段的名称
     * @param per   此阶段的等级
     */
    @Query(value = "SELECT * FROM gradle WHERE cname =?1 AND periods =?2 and musicinstrment_id=?3 and gradletype=2", nativeQuery = true)
    public Gradle findPeriods(String cname, String per, Long musicinstrmentid);

    /**
     * Yields one row for each instrument id across the whole table, of any gradletype.
     */
    @Query(value = "SELECT * FROM gradle group by musicinstrment_id", nativeQuery = true)
    List<Gradle> findPeriodsname();


    /**
     * Lists every period under one cname for an instrument and skips rows whose periods is null.
     */
    @Query(value = "SELECT * FROM gradle WHERE cname =?1 AND periods is not null and gradletype=2 and  musicinstrment_id=?2 ", nativeQuery = true)
    List<Gradle> fallPeriods(String cname, Long musicinstrmentid);

    /**
     * Excludes rows without a cname, so each result names a stage.
     */
    @Query(value = "SELECT * FROM gradle WHERE musicinstrment_id=?1 and gradletype=2 and cname is not null ", nativeQuery = true)
    List<Gradle> fallcname(Long musicinstrmentid);

}
