/*
 * Bundles an uploaded cover image and media file with the IDs of the single, small or public
 * course they belong to.
 */
package pelmetix.form;

import lombok.Data;
import org.springframework.web.multipart.MultipartFile;

@Data
public class FileForm {
    private Long singlecourse_id; // 单次课程id
    private Long coursesimple_id; // 小型课程id
    private Long pulicourse_id;  // 公开课id

    private MultipartFile  uploadPath; // 课程封面

    private MultipartFile  myFile;  //  课程视频或是音频

    private String urlType; // 所添加的音频还是视频
}
