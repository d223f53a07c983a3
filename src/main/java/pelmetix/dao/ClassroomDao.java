/*
 * Looks up a school's classrooms, optionally filtered by the numeric state column.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.model.Classroom;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface ClassroomDao extends JpaRepository<Classroom, Long> {
    /**
     * Fixes state to 0, whereas the two-argument overload takes the state as a parameter.
     */
    @Query(value = "select * from classroom where school_id=?1 and state=0", nativeQuery = true)
    public List<Classroom> findBySchool(Long schoolid);

    @Query(value = "select * from classroom where school_id=?1 and state=?2", nativeQuery = true)
    public List<Classroom> findBySchool(Long schoolid, int state);

    /**
     * Returns the same rows as findSchool: every classroom of the school, whatever its state.
     */
    @Query(value = "SELECT * FROM classroom WHERE school_id = ?1",nativeQuery = true)
    public List<Classroom> findCountSchool(Long schoolid);

    @Query(value = "select * from classroom where school_id=?1 ", nativeQuery = true)
    public List<Classroom> findSchool(Long schoolid);
}
