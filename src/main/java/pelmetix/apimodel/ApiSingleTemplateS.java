/*
 * Groups ApiSingleS entries under a gradename together with grade-level details such as periods,
 * musicName, imgurl and musicinstrment_id, forming the richer counterpart of ApiSingleTemplate.
 */
package pelmetix.apimodel;

import java.util.ArrayList;
import java.util.List;

public class ApiSingleTemplateS {
    private String gradename;
    /**
     * graleSource and gradle_id are boxed Long and read null until set, while musicinstrment_id is
     * a primitive long that reads 0.
     */
    private Long graleSource;
    private Long gradle_id;
    private String periods;
    private String musicName;
    private String imgurl;
    private long musicinstrment_id;

    /**
     * Initialised to an empty list, so getApiSingleList can be appended to straight away; the
     * setter swaps in the caller's list reference without copying.
     */
    private List<ApiSingleS> apiSingleList = new ArrayList<>();

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public void setGraleSource(Long graleSource) {
        this.graleSource = graleSource;
    }

    public void setGradle_id(Long gradle_id) {
        this.gradle_id = gradle_id;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setMusicinstrment_id(long musicinstrment_id) {
        this.musicinstrment_id = musicinstrment_id;
    }

    public void setApiSingleList(List<ApiSingleS> apiSingleList) {
        this.apiSingleList = apiSingleList;
    }

    public String getGradename() {
        return gradename;
    }

    public Long getGraleSource() {
        return graleSource;
    }

    public Long getGradle_id() {
        return gradle_id;
    }

    public String getPeriods() {
        return periods;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getImgurl() {
        return imgurl;
    }

    public long getMusicinstrment_id() {
        return musicinstrment_id;
    }

    public List<ApiSingleS> getApiSingleList() {
        return apiSingleList;
    }
}
