/*
 * Carries Coursesimple, Audiobase and Pulicourse payload fields with an int order, an int type and
 * a category string, and compares by order so lists of these can be sorted.
 */
package pelmetix.apimodel;

import pelmetix.model.Audiobase;
import pelmetix.model.Coursesimple;
import pelmetix.model.Pulicourse;

public class ApiCourseBase implements Comparable<ApiCourseBase>{
    private int order;
    private int type;
    private String category;
    /**
     * Public fields, so they can also be read or replaced without going through the accessors.
     */
    public Coursesimple coursesimple;
    public Audiobase audiobase;
    public Pulicourse pulicourse;
    //按order升序排列
    @Override
    public int compareTo(ApiCourseBase o) {
        // Returns this order minus the other: 2 against 5 gives -3, so the entry with order 2
        // sorts first.
        return this.order-o.order;
    }

    public int getOrder() {
        return order;
    }

    public int getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public Coursesimple getCoursesimple() {
        return coursesimple;
    }

    public Audiobase getAudiobase() {
        return audiobase;
    }

    public Pulicourse getPulicourse() {
        return pulicourse;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCoursesimple(Coursesimple coursesimple) {
        this.coursesimple = coursesimple;
    }

    public void setAudiobase(Audiobase audiobase) {
        this.audiobase = audiobase;
    }

    public void setPulicourse(Pulicourse pulicourse) {
        this.pulicourse = pulicourse;
    }
}
