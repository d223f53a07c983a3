/*
 * Attaches a music string to one ApiAllPoint, which in turn holds an id and its ApiCourseBase
 * list; apiAllPoint is null until set.
 */
package pelmetix.apimodel;

public class MusicTempleteList{
    private String music;
    private ApiAllPoint apiAllPoint;

    public String getMusic() {
        return music;
    }

    public ApiAllPoint getApiAllPoint() {
        return apiAllPoint;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public void setApiAllPoint(ApiAllPoint apiAllPoint) {
        this.apiAllPoint = apiAllPoint;
    }
}
