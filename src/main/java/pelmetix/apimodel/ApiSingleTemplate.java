/*
 * Groups ApiSingle entries under a gradename; the list starts empty so callers can add to
 * getApiSingleList directly, and setApiSingleList replaces it with the caller's own list.
 */
package pelmetix.apimodel;

import java.util.ArrayList;
import java.util.List;

public class ApiSingleTemplate{
    private String gradename;
    private List<ApiSingle> apiSingleList=new ArrayList<>();

    public String getGradename() {
        return gradename;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public List<ApiSingle> getApiSingleList() {
        return apiSingleList;
    }

    public void setApiSingleList(List<ApiSingle> apiSingleList) {
        this.apiSingleList = apiSingleList;
    }
}
