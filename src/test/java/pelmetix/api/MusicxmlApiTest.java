/*
 * Exercises the MusicXML parse endpoint. One test pins the layout it computes for the demo score
 * from the offset, spacing and screen parameters. The other sends forty parses at once from four
 * threads and checks that callers with different offsets each get exactly the answer a lone call
 * gives.
 */
package pelmetix.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

import pelmetix.AbstractMvcTest;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class MusicxmlApiTest extends AbstractMvcTest {
    @Test
    public void demoScoreIsParsedIntoMeasuresAndNotes() throws Exception {
        // cacert/simple2.xml: page 1545 high and 1194 wide, first measure 260 wide, new row at measure 3
        mvc.perform(get("/api/musicxml/parse").param("offsetX", "100").param("offsetY", "100").param("disY", "200")
                .param("spacetime", "0.5").param("screenx", "1080").param("screeny", "1920"))
                .andExpect(jsonPath("$[0].row").value(0)).andExpect(jsonPath("$[0].width").value(260))
                .andExpect(jsonPath("$[0].myNodeList.length()").value(4))
                .andExpect(jsonPath("$[0].myNodeList[0].time").value(0.5))
                .andExpect(jsonPath("$[2].row").value(1)).andExpect(jsonPath("$[2].node").value(2));
    }

    /**
     * Parses with every parameter fixed except offsetX and returns the raw response body, so two
     * bodies for the same offset can be compared as strings.
     */
    private String parse(String offsetX) throws Exception {
        return mvc.perform(get("/api/musicxml/parse").param("offsetX", offsetX).param("offsetY", "100").param("disY", "200")
                .param("spacetime", "0.5").param("screenx", "1080").param("screeny", "1920")).andReturn().getResponse().getContentAsString();
    }

    @Test
    public void parsesAtTheSameTimeGiveEachCallerItsOwnResult() throws Exception {
        // Reference answers taken one at a time before any concurrency; the two offsets differ, so
        // a result leaking from one caller to another would fail the comparison.
        String[] alone = {parse("100"), parse("300")};
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<String>> answers = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            String x = i % 2 == 0 ? "100" : "300";
            answers.add(pool.submit(() -> parse(x)));
        }
        for (int i = 0; i < 40; i++) {
            assertEquals(alone[i % 2], answers.get(i).get());
        }
        pool.shutdown();
    }
}
