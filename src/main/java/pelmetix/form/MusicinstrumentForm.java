/*
 * Binding holder for an instrument's id, name and image address.
 */
package pelmetix.form;

import lombok.Data;

@Data
public class MusicinstrumentForm {
    private Long musicinstrment_id;
    private String name;
    private String imgurl;
}
