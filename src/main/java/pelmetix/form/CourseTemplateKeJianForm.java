/*
 * Carries one grade ID from a request, with Lombok accessors.
 */
package pelmetix.form;

import lombok.Data;

@Data
public class CourseTemplateKeJianForm {
	private Long grade_id;
}
