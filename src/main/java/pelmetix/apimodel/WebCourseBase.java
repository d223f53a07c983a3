/*
 * Carries Coursesimple, Audiobase and Pulicourse payload fields with an int type and a name, like
 * ApiCourseBase but without order, category or sorting support.
 */
package pelmetix.apimodel;

import pelmetix.model.Audiobase;
import pelmetix.model.Coursesimple;
import pelmetix.model.Pulicourse;

public class WebCourseBase{
    private int type;
    private String name;
    /**
     * The payload fields are public, so they can be read or replaced directly as well as through
     * the accessors below; all start null.
     */
    public Coursesimple coursesimple;
    public Audiobase audiobase;
    public Pulicourse pulicourse;


    public int getType() {
        return type;
    }

    public String getName() {
        return name;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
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
