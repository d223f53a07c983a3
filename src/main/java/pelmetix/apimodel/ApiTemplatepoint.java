/*
 * Groups ApiCourseBase entries under one category string; the list starts empty and, since
 * ApiCourseBase is Comparable by order, it can be sorted in place with List.sort(null).
 */
package pelmetix.apimodel;

import java.util.ArrayList;
import java.util.List;

public class ApiTemplatepoint{
    private String category;
    private List<ApiCourseBase> apiCourseBaseList=new ArrayList<>();

    public String getCategory() {
        return category;
    }

    public List<ApiCourseBase> getApiCourseBaseList() {
        return apiCourseBaseList;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setApiCourseBaseList(List<ApiCourseBase> apiCourseBaseList) {
        this.apiCourseBaseList = apiCourseBaseList;
    }
}
