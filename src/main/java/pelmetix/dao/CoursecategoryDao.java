/*
 * Fetches course categories by their musicalinstruments text value.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.model.Coursecategory;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface CoursecategoryDao extends JpaRepository<Coursecategory, Long> {
    /**
     * Derived query that matches the string exactly; the parameter's spelling has no effect on it.
     */
    public List<Coursecategory> findByMusicalinstruments(String musicalInstruments);
}
