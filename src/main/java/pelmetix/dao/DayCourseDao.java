/*
 * Fetches the daily-lesson entries for a given date.
 */
package pelmetix.dao;

import java.util.Date;
import java.util.List;

import pelmetix.model.Daycourse;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface DayCourseDao extends JpaRepository<Daycourse, Long> {

    /**
     * Returns several entries when more than one shares the date.
     */
    List<Daycourse> findByDate(Date date);//根据日期查每日一课
}
