/*
 * Empty public class with no members, annotations or request mappings.
 */
package pelmetix.web.admin;

public class CourseAction {
}
