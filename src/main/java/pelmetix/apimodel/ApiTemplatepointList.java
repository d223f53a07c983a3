/*
 * Holds a primitive long singid and a list of ApiTemplatepoint groups, giving a two-level
 * structure of category groups each holding ApiCourseBase entries; the outer list starts empty.
 */
package pelmetix.apimodel;

import java.util.ArrayList;
import java.util.List;

public class ApiTemplatepointList{
    private long singid;
    private List<ApiTemplatepoint> apiTemplatepointList=new ArrayList<>();

    public long getSingid() {
        return singid;
    }

    public List<ApiTemplatepoint> getApiTemplatepointList() {
        return apiTemplatepointList;
    }

    public void setSingid(long singid) {
        this.singid = singid;
    }

    public void setApiTemplatepointList(List<ApiTemplatepoint> apiTemplatepointList) {
        this.apiTemplatepointList = apiTemplatepointList;
    }
}
