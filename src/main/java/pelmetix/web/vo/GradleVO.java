/*
 * Empty class with no fields, used as CourseTemplateVO's list element type.
 */
package pelmetix.web.vo;

public class GradleVO {

}
