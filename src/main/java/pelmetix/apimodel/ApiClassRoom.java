/*
 * Pairs a headTime string with a list of ApiClassRoomInfo entries; the list has no initial value,
 * so its getter returns null until the setter is called.
 */
package pelmetix.apimodel;

import java.util.List;

public class ApiClassRoom{
    private String headTime;
    private List<ApiClassRoomInfo> apiClassRoomInfos;

    public String getHeadTime() {
        return headTime;
    }

    public List<ApiClassRoomInfo> getApiClassRoomInfos() {
        return apiClassRoomInfos;
    }

    public void setHeadTime(String headTime) {
        this.headTime = headTime;
    }

    public void setApiClassRoomInfos(List<ApiClassRoomInfo> apiClassRoomInfos) {
        this.apiClassRoomInfos = apiClassRoomInfos;
    }
}
