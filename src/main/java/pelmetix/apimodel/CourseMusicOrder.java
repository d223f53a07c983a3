/*
 * Pairs a boxed Long singlecourse_id, null until set, with a courseName string; it has no other
 * fields and no logic beyond the accessors.
 */
package pelmetix.apimodel;

public class CourseMusicOrder{
    private Long singlecourse_id;
    private String courseName;

    public void setSinglecourse_id(Long singlecourse_id) {
        this.singlecourse_id = singlecourse_id;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Long getSinglecourse_id() {
        return singlecourse_id;
    }

    public String getCourseName() {
        return courseName;
    }
}
