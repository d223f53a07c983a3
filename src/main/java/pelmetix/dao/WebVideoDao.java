/*
 * Fetches WebVideo rows by type, by type and exact schooltype, or by school. The school query
 * joins the video_school link table and matches schooltype with like, so the caller supplies
 * wildcards; a video linked to the same school twice appears twice, since nothing removes
 * duplicates.
 */
package pelmetix.dao;

import java.util.List;

import pelmetix.webmodel.WebVideo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface WebVideoDao extends JpaRepository<WebVideo, Long> {
	
	/**
	 * 查找所属校区的视频
	 * @param webschool_id
	 * @return
	 */
	@Query(value="select web_video.* from web_video join video_school on video_school.video_id=web_video.id where video_school.school_id=?1 and web_video.schooltype like ?2",nativeQuery=true)
	List<WebVideo> findSchoolType(long webschool_id,String schooltype);
	/**
	 * 查找类型的视频
	 * @param type
	 * @return
	 */
	List<WebVideo> findByType(int type);
	
	/**
	 * 查找类型的视频
	 * @param type
	 * @return
	 */
	List<WebVideo> findByTypeAndSchooltype(int type,String schooltype);


}
