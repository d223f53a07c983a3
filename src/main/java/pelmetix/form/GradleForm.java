/*
 * Lombok-generated accessors, equals, hashCode and toString for gradle fields; there is no other
 * logic or validation.
 */
package pelmetix.form;

import java.util.Date;

import lombok.Data;

//年级表单
@Data
public class GradleForm {
    private Long teacher_id;
    private Long classroom_id;
    private Long musicinstrment_id;
    private Long gradle_id;
    private Long school_id;
    private String classify;
    private String cname;
    private String name;
    private Date startdate;
    private String classtime;
    private String periods;
    private String gradleAge;
    /**
     * These int counts default to 0 rather than null, so an unset value cannot be told from zero.
     */
    private int gradleCount;
    private int allHour;
    private int weekHour;
    private int everyTime;

}
