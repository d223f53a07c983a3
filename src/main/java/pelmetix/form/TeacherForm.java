/*
 * Holds a teacher's account, login-token, social and teaching data as a mutable bean. Lombok's
 * @Data generates the accessors, equals, hashCode and toString, so every field below takes part in
 * equality.
 */
package pelmetix.form;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class TeacherForm {
    private Long teacher_id;
    private String headicon;
    /**
     * Primitive ints default to 0 when unset, while the Long ids default to null.
     */
    private int Sex;
    private long user_id;
    private Long city_id;
    private Long school_id;
    private String passwd;
    private String musicLikes;
    private String email;
    private String phone;
    private String nickname;
    private List<Long> grades;
    private String qqTooken;
    private String weiChatTooken;
    private String sinaTooken;
    /**
     * Starts as an empty list, so it is not null until a caller sets it so. Most other list fields
     * start null.
     */
    private List<Long> studentList = new ArrayList<Long>();
    private List<Long> follow_users;
    //好友(双向关注)
    private List<Long> friend_users;
    private List<Long> Courses;
    private Date startteach;
    private int yearsteach;
    private int trainnumber;
    private int teachingstudents;
    private int peoplenumber;
    private int gold;
    private List<Long> visitor_users;
    private List<Long> musicinstrment_id = new ArrayList<>();
    private Date birthday;
    //机器序列号
    private String serialNumber;
    private String status;
    private String variety;
    private String summary;
}
