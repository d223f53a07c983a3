/*
 * Date helpers for text with minute or second precision, passing all parsing to TimeUtil.parse.
 */
package pelmetix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtil {

    // "2016-12-05 10:00"
    public static Date parseDate(String date) {
        return TimeUtil.parse("yyyy-MM-dd HH:mm", date);
    }

    // "2016-12-05 10:00:00"
    public static Date parseDateSS(String date) {
        return TimeUtil.parse("yyyy-MM-dd HH:mm:ss", date);
    }

    // 今天 "2016-12-05"
    public static String yearMonthDate() {
        return TimeUtil.formatYMD(new Date());
    }

    // Timestamp.toString() "2016-12-05 10:00:00.0" -> "10:00"
    public static String HHmm(String time) {
        // SimpleDateFormat.parse(String) reads only the leading text the pattern needs, which is
        // why the seconds and the fraction can trail.
        return new SimpleDateFormat("HH:mm").format(parseDate(time));
    }
}
