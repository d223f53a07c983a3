/*
 * Pairs one instrument ID with several grade IDs and a type code.
 */
package pelmetix.form;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class CourseTemplateForm {
	private Long musicinstrment_id;
	private List<Long> gradle_ids=new ArrayList<>();
	private Integer type;
	
}
