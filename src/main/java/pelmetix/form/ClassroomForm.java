/*
 * Carries classroom fields bound from a request, with Lombok generating accessors, equals,
 * hashCode and toString.
 */
package pelmetix.form;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

@Data
public class ClassroomForm {
    private Long school_id; // 所属机构ID
    private Long classroom_id; //课室的ID
    /**
     * When validated, a null, empty or whitespace-only name is rejected.
     */
    @NotBlank
    private String classname; //课室名称
    /**
     * Starts empty rather than null.
     */
    private List<Long> musicinstrment_id=new ArrayList<>(); //如果是主课室需要绑定那个乐器的ID（表中主课室当主课室,和分课室根据分课室ID绑定主课室）
    private String serialNumber; //课室编号
    private int capacity; //容量
    private String remark; // 课室简单描述
    private String audiobaseaudiourl;//音频URL
}
