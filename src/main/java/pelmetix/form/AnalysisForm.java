/*
 * Lombok @Data bean holding coordinates, pixel position, line, creation time and URL fields.
 */
package pelmetix.form;

import lombok.Data;

@Data
public class AnalysisForm {
	private float X;
	private float Y;
	private int line;
	private int pixelX;
	private int pixelY;
	private double createtime;
	private String urlType;
	private Long coursesimple_id;
	private String musicxmlurl;
}
