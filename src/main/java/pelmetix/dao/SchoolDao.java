/*
 * Finds schools by name, city id, audit status or region text columns, using native SQL for all
 * but one derived query.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.model.School;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface SchoolDao extends JpaRepository<School, Long> {
    /**
     * Uses the argument as the LIKE pattern unchanged, so callers must add wildcards themselves,
     * for example %name%.
     */
    @Query(value = "select * from school where schoolname like ?1", nativeQuery = true)
    List<School> findSchoolname(String schoolname);

    public List<School> findSchoolByCityid(long cityId);//根据城市id查询学校

    /**
     * Uses the same LIKE pattern rule as findSchoolname and also requires an exact cityid match.
     */
    @Query(value = "select * from school where schoolname like ?1 and cityid=?2", nativeQuery = true)
    List<School> findSchoolnameandcity(String schoolname,long cityid);

    @Query(value = "SELECT MIN(id) FROM admin",nativeQuery = true)
    Long finaMinId();

    /**
     * Matches the name exactly and expects at most one school with that name.
     */
    @Query(value = "select * from school where schoolname =?1",nativeQuery = true)
    School findSchool(String schoolname);

    @Query(value = "select * from school where audit =?1",nativeQuery = true)
    List<School> findAudit(int audit);

    /**
     * The province, city and counties lookups compare exact text and are separate from the numeric
     * cityid.
     */
    @Query(value = "select * from school where province =?1",nativeQuery = true)
    List<School> findprovince(String province);

    @Query(value = "select * from school where city =?1",nativeQuery = true)
    List<School> findcity(String city);

    @Query(value = "select * from school where counties =?1",nativeQuery = true)
    List<School> findcounties(String counties);




}
