/*
 * Lombok value object for a school, holding its CityVO location, two dates and two student counts,
 * each with a getter and setter.
 */
package pelmetix.web.vo;

import java.util.Date;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Because this constructor is package-private, code in other packages creates instances through
 * SchoolVO.builder().
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@ToString
public class SchoolVO {

    @Getter
    @Setter
    private Long school_id;
    @Getter
    @Setter
    private String schoolname;

    @Getter
    @Setter
    private CityVO city;

    @Getter
    @Setter
    private Date createtime;

    @Getter
    @Setter
    private Date jointime;

    @Getter
    @Setter
    private Long professorstudents;

    @Getter
    @Setter
    private Long readstudents;

}
