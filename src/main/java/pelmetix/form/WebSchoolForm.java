/*
 * Binding holder for a campus; longitude and latitude are Double objects, so values left out stay
 * null.
 */
package pelmetix.form;

import lombok.Data;

//官网校区表单
@Data
public class WebSchoolForm {
    private Long id;
    private String name;
    private Double longitude;
    private Double latitude;
    private String phone;
    private String address;
    private String summary;
    private String province;
    private String city;
}
