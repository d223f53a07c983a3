/*
 * Exercises the video HTTP API against saved data. One video of type 2 is linked to a new school,
 * and one of type 1 has no school; both are saved through the DAO. The requests then check
 * filtering, the full list, summaries, the results list and deletion. The assertions expect the
 * school filter to return only the linked video, the list to omit the school collection, and
 * summaries to report the assistant differently for the two videos.
 */
package pelmetix.api;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.WebSchoolsDao;
import pelmetix.dao.WebVideoDao;
import pelmetix.utils.TimeUtil;
import pelmetix.webmodel.WebVideo;
import pelmetix.webmodel.Webschool;

import java.util.Date;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class WebApiTest extends AbstractMvcTest {
    @Autowired
    private WebVideoDao webVideoDao;
    @Autowired
    private WebSchoolsDao webSchoolsDao;

    /**
     * Saves a video with a fresh name and a fixed school type, linking the school only when one is
     * passed, and returns the saved instance so its generated id can go into requests.
     */
    private WebVideo video(int type, String assistant, Webschool school) {
        WebVideo v = new WebVideo();
        v.setName(unique("视频"));
        v.setType(type);
        v.setAssistant(assistant);
        v.setSchooltype("钢琴");
        if (school != null) v.getWebschoollist().add(school);
        return webVideoDao.save(v);
    }

    @Test
    public void videoApiFiltersBySchoolAndServesDetailsAndDeletes() throws Exception {
        Webschool a = new Webschool();
        a.setName(unique("视频校"));
        webSchoolsDao.save(a);
        WebVideo sch = video(2, "学校->钢琴", a), home = video(1, "主页", null);

        // A type of "%" is expected to match any type, so only the school link narrows the result,
        // and contains demands exactly this one name.
        mvc.perform(get("/api/video/filterlist").param("schoolid", "" + a.getId()).param("type", "%"))
                .andExpect(jsonPath("$[*].name", contains(sch.getName())));
        mvc.perform(get("/api/video/filterlist").param("schoolid", "" + a.getId()).param("type", "小提琴"))
                .andExpect(jsonPath("$", hasSize(0)));
        // The full list must carry both videos, and the school collection's field name must not
        // appear anywhere in the output.
        mvc.perform(get("/api/video/list")).andExpect(content().string(allOf(containsString(sch.getName()), containsString(home.getName()))))
                .andExpect(content().string(not(containsString("webschoollist"))));
        // The stored assistant text is not echoed for a school-linked video; the summary carries
        // the school id followed by a semicolon, e.g. id 7 gives "7;".
        mvc.perform(get("/api/video/summary").param("videoid", "" + sch.getVideo_id())).andExpect(jsonPath("$.assistant").value(a.getId() + ";"));
        mvc.perform(get("/api/video/summary").param("videoid", "" + home.getVideo_id())).andExpect(jsonPath("$.assistant").value("主页"));
        // An unknown id still answers 200, with an empty body rather than an error.
        mvc.perform(get("/api/video/summary").param("videoid", "-1")).andExpect(status().isOk()).andExpect(content().string(""));
        // Only the type-1 video is expected here, with its time formatted as today's
        // year-month-day.
        mvc.perform(get("/api/video/chengguolist").param("type", "1"))
                .andExpect(jsonPath("$[?(@.name == '" + home.getName() + "')].time", contains(TimeUtil.formatYMD(new Date()))))
                .andExpect(content().string(not(containsString(sch.getName()))));
        // Deletion answers the literal text true, and the row is gone afterwards.
        mvc.perform(get("/api/video/del").param("id", "" + sch.getVideo_id())).andExpect(content().string("true"));
        assertNull(webVideoDao.findOne(sch.getVideo_id()));
    }
}
