/*
 * Instance wrapper that turns a score address string into a URL and passes it, with the layout
 * arguments, to a new MusicxmlApi for parsing.
 */
package pelmetix.utils;

import java.net.MalformedURLException;
import java.net.URL;

import pelmetix.api.MusicxmlApi;

/**
 * 按课件页的版面参数解析某地址的 MusicXML 乐谱, 得到 MusicxmlApi 同样的 JSON。
 */
public class MusicxmlApiUtil {

    public String parse(float x, float y, int line, double createtime, int pixelX, int pixelY, String musicxmlurl) throws MalformedURLException {
        return new MusicxmlApi().parse(x, y, line, createtime, pixelX, pixelY, new URL(musicxmlurl));
    }
}
