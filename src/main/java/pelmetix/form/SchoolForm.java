/*
 * Carries a school's details as a plain data holder whose getters, setters, equals and toString
 * come from Lombok's @Data.
 */
package pelmetix.form;

import java.util.Date;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class SchoolForm {
    private Long school_id;
    private String schoolname;
    private Long city2_id;
    /**
     * Both dates bind from request text in yyyy-MM-dd form; other layouts fail conversion.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date createtime;
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date jointime;
    private Long professorstudents;
    private Long readstudents;
    private String relation;
    private String phone;
    private String address;
    private String summary;
}
