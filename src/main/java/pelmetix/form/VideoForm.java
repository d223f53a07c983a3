/*
 * Carries video fields as a Lombok @Data bean. Its schoolid array starts empty rather than null.
 */
package pelmetix.form;

import lombok.Data;

@Data
public class VideoForm {
    private Long video_id;
    private String name;
    private String assistant;
    private String audiobaseaudiourl;
    private int type;
    private String[] schoolid = new String[0];
    private String schooltype;
    private String imgurl;
    private long videoid;
}
