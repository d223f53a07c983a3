/*
 * Holds one course's scheduling fields for request binding; Lombok @Data generates the accessors.
 */
package pelmetix.form;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class SinglecourseForm {
    private Long singlecourse_id;
    private String coursename;
    /**
     * Starts as an empty list, so a new form returns an empty list rather than null.
     */
    private List<Long> coursesimple_id=new ArrayList<>();
    private String musictype;
    private Long gradle_id;
    /**
     * Primitive ids and counts default to zero when unbound, unlike the nullable Long ids.
     */
    private long classroom_id;
    private long teacher_id;
    private String starttime;
    private String endtime;
    private Integer remind;
    private int type;
    private int week;
    private String weektime;
    private int courseDuration;
    private Long musicinstrment_id;
    private String orders;
    private String periods;
    private int orderscount;
    private Long graleSource;

}
