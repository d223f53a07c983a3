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

/** The calendar reads year and month from the server console: each test types them into System.in. */
public class DateActionTest extends AbstractMvcTest {

    /** Calls /reduce with console input typed in advance and returns what it printed. */
    private String reduce(String typed) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(typed.getBytes("UTF-8")));
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            mvc.perform(get("/admin/dates/reduce").param("date", "2031-07-09T10:00").session(session))
                    .andExpect(status().isOk()).andExpect(content().string(""));
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    @Test
    public void reducePrintsTheTypedMonthOnTheConsole() throws Exception {
        String calendar = reduce("2024\n2\n");
        // February 2024 starts on a Thursday and has 29 days
        assertTrue(calendar, calendar.contains("星期日") && calendar.contains(String.format("%24s  1     2     3   ", ""))
                && calendar.contains(" 25    26    27    28    29   "));
        assertTrue(reduce("1800\n").contains("输入年份不合法"));
        assertTrue(reduce("2024\n13\n").contains("输入月份不合法"));
    }
}
