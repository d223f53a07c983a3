/*
 * Lombok @Data form carrying a single list of calendar strings.
 */
package pelmetix.form;

import java.util.List;

import lombok.Data;

@Data
public class CForm {
	private List<String> calendar;
}
