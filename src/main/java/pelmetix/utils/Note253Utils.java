/*
 * Sends one text message through an HTTP form post and returns the gateway's reply body as a
 * string.
 */
package pelmetix.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.springframework.util.StreamUtils;

/**
 * 253 短信网关: 以表单 POST 发送, 返回网关原文 "time,status" (status 0 成功, 107 手机号错误)。
 */
public class Note253Utils {

    public static String batchSend(String url, String un, String pw, String phone, String msg, String rd, String ex) throws Exception {
        StringBuilder form = new StringBuilder();
        // Null parameters are left out of the form; with only un and msg set, the body is
        // un=<encoded>&msg=<encoded>.
        String[][] params = {{"un", un}, {"pw", pw}, {"phone", phone}, {"msg", msg}, {"rd", rd}, {"ex", ex}};
        for (String[] param : params) {
            if (param[1] != null) {
                // An ampersand is added only after something is already written, so the body never
                // starts with one.
                form.append(form.length() > 0 ? "&" : "").append(param[0]).append('=')
                        .append(URLEncoder.encode(param[1], "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            // Connecting and reading each give up with an exception after 10 seconds.
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status makes getInputStream throw, so the caller gets an exception
            // instead of a reply body.
            try (InputStream in = conn.getInputStream()) {
                return StreamUtils.copyToString(in, StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }
}
