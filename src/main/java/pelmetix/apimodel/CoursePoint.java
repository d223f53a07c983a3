/*
 * Collects Coursesimple, Audiobase and Pulicourse items in three private lists that each start
 * empty, so the getters never return null unless a setter is given null.
 */
package pelmetix.apimodel;

import java.util.ArrayList;
import java.util.List;

import pelmetix.model.Audiobase;
import pelmetix.model.Coursesimple;
import pelmetix.model.Pulicourse;

public class CoursePoint{
    private List<Coursesimple> coursesimples=new ArrayList<>();
    private List<Audiobase> audiobases=new ArrayList<>();
    private List<Pulicourse> pulicourses=new ArrayList<>();

    public List<Coursesimple> getCoursesimples() {
        return coursesimples;
    }

    /**
     * Each setter replaces the whole list with the caller's reference instead of copying, so later
     * changes to the passed list are visible here.
     */
    public void setCoursesimples(List<Coursesimple> coursesimples) {
        this.coursesimples = coursesimples;
    }

    public List<Audiobase> getAudiobases() {
        return audiobases;
    }

    public void setAudiobases(List<Audiobase> audiobases) {
        this.audiobases = audiobases;
    }

    public List<Pulicourse> getPulicourses() {
        return pulicourses;
    }

    public void setPulicourses(List<Pulicourse> pulicourses) {
        this.pulicourses = pulicourses;
    }
}
