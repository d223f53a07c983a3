/*
 * Lists image resources by their integer tag.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.model.Imageresource;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface ImageResourDao extends JpaRepository<Imageresource, Long> {
    /**
     * Derived query that returns every image sharing the tag, or an empty list if there are none.
     */
    public List<Imageresource> findByTag(int tag);//根据标签查

}
