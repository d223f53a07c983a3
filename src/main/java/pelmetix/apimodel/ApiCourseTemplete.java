/*
 * Associates a gradlename string with a list of Singlecourse records; the list field has no
 * initial value, so getSinglecourseList returns null until setSinglecourseList assigns one.
 */
package pelmetix.apimodel;

import java.util.List;

import pelmetix.model.Singlecourse;

public class ApiCourseTemplete{
    private String gradlename;
    private List<Singlecourse> singlecourseList;

    public String getGradlename() {
        return gradlename;
    }

    public void setGradlename(String gradlename) {
        this.gradlename = gradlename;
    }

    public List<Singlecourse> getSinglecourseList() {
        return singlecourseList;
    }

    public void setSinglecourseList(List<Singlecourse> singlecourseList) {
        this.singlecourseList = singlecourseList;
    }
}
