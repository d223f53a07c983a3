package pelmetix.form;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * province, country and area carry City ids as text.
 */
@Data
public class CityForm {
    private Long city_id;
    @NotBlank
    private String province;
    @NotBlank
    private String country;
    @NotBlank
    private String area;
}
