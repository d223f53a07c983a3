package pelmetix.web.vo;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Built through the Lombok builder; the all-args constructor is package-private, so code outside
 * pelmetix.web.vo uses CityVO.builder().
 */
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@ToString
public class CityVO {

    @Getter
    @Setter
    private String province;

    @Getter
    @Setter
    private String country;

    @Getter
    @Setter
    private String area;

}
