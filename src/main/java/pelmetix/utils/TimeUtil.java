/*
 * Date parsing and formatting helpers built on fixed patterns, turning bad input into
 * IllegalArgumentException.
 */
package pelmetix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    // "2016-12-05"
    public static Date parseDate(String date) {
        return parse("yyyy-MM-dd", date);
    }

    // "2016-12-05 10:00:00"
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    // "2016-12-05"
    public static String formatYMD(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    // 日历页的日期 "2017-1-5" -> "2017-01-05"
    public static String formatString(String date) {
        // M and d accept one or two digits, so both 2017-1-5 and 2017-01-05 come out as
        // 2017-01-05.
        return formatYMD(parse("yyyy-M-d", date));
    }

    static Date parse(String pattern, String date) {
        try {
            // A new SimpleDateFormat is made on each call because that class keeps state and
            // cannot be shared across threads.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("日期格式应为" + pattern + ": " + date, e);
        }
    }
}
