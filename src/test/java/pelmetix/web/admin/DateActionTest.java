package pelmetix.web.admin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

import pelmetix.AbstractMvcTest;

import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

/** The calendar of the date's month goes to the server console; nothing may be read from System.in. */
public class DateActionTest extends AbstractMvcTest {

    /** Calls /reduce with the date (none if null) and an empty console, and returns what it printed. */
    private String reduce(String date) throws Exception {
        // Keeps the real streams so the finally block can put them back even when perform or an
        // expectation throws. Otherwise later tests would print into the buffer.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // An empty console: any read ends at once with end of stream instead of blocking the
            // run.
            System.setIn(new ByteArrayInputStream(new byte[0]));
            // Autoflush, and the same UTF-8 encoding that toString uses below, so the Chinese
            // headings come back intact.
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            mvc.perform((date == null ? get("/admin/dates/reduce") : get("/admin/dates/reduce").param("date", date)).session(session))
                    .andExpect(status().isOk()).andExpect(content().string(""));
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    @Test
    public void reducePrintsTheDatesMonthOnTheConsole() throws Exception {
        // The 24 blank characters put the 1st under Thursday.
        String calendar = reduce("2024-02-10T10:00");
        // February 2024 starts on a Thursday and has 29 days
        assertTrue(calendar, calendar.contains("星期日") && calendar.contains(String.format("%24s  1     2     3   ", ""))
                && calendar.contains(" 25    26    27    28    29   "));
        assertTrue(reduce("1800-01-01T00:00").contains("输入年份不合法"));
        assertTrue(reduce("2024-13-01T00:00").contains("输入月份不合法"));
        // Without a date the call still answers 200 with an empty body. Its console output is not
        // checked.
        reduce(null);
    }
}
