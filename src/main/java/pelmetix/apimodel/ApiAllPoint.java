/*
 * Holds a long identifier together with a list of ApiCourseBase entries; the list starts empty, so
 * getApiCourseBaseList never returns null unless setApiCourseBaseList is given null.
 */
package pelmetix.apimodel;

import java.util.ArrayList;
import java.util.List;

public class ApiAllPoint{
    private long singleid;
    private List<ApiCourseBase> apiCourseBaseList=new ArrayList<>();

    public long getSingleid() {
        return singleid;
    }

    public List<ApiCourseBase> getApiCourseBaseList() {
        return apiCourseBaseList;
    }

    public void setSingleid(long singleid) {
        this.singleid = singleid;
    }

    public void setApiCourseBaseList(List<ApiCourseBase> apiCourseBaseList) {
        this.apiCourseBaseList = apiCourseBaseList;
    }
}
