/*
 * Covers the news API and its admin pages. News items are saved with a type, school and cover
 * image, then listed, edited and deleted. The editor image upload must return a callback script
 * and store the file, and carousel entries go through add, state change, list and delete. Results
 * are read back through the DAOs and the image library.
 */
package pelmetix.api;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.*;
import pelmetix.webmodel.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.hamcrest.Matchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class NewsApiTest extends AbstractMvcTest {
    @Autowired
    private NewsDao newsDao;
    @Autowired
    private WebLunBoDao webLunBoDao;
    @Autowired
    private WebSchoolsDao webSchoolsDao;
    @Autowired
    private Imgvideodao imgvideodao;

    private Webschool school() {
        Webschool s = new Webschool();
        s.setName(unique("新闻校"));
        return webSchoolsDao.save(s);
    }

    /**
     * Posts a news item to the save endpoint, which answers the plain text true, then finds the
     * stored row by title. Titles must therefore be distinct, or findFirst may pick another row.
     */
    private News save(String title, int type, long schoolid, String imgurl) throws Exception {
        mvc.perform(post("/api/news/save").param("title", title).param("content", "<p>正文</p>").param("type", "" + type)
                .param("schoolid", "" + schoolid).param("imgurl", imgurl)).andExpect(content().string("true"));
        return newsDao.findAll().stream().filter(n -> title.equals(n.getTitle())).findFirst().get();
    }

    /**
     * True when the URL appears in the library list fetched with argument 1; the tests use it to
     * see that a cover, carousel or uploaded image was recorded.
     */
    private boolean recorded(String url) {
        return imgvideodao.findImgVideoList(1).stream().anyMatch(i -> url.equals(i.getUrl()));
    }

    @Test
    public void newsAreSavedListedEditedAndDeleted() throws Exception {
        Webschool a = school(), b = school();
        String img = unique("http://i/head");
        // Each type maps to a different use area: type 1 is a headline with a cover image, type 2
        // belongs to school a and type 3 is plain news. Schoolid -1 is passed for the two that
        // have no school.
        News head = save(unique("头条"), 1, -1, img), local = save(unique("校闻"), 2, a.getId(), ""),
                plain = save(unique("普通"), 3, -1, "");
        assertEquals("新闻头条", head.getUsearea());
        assertEquals("/newstemplate.html?newsid=" + head.getId(), head.getUrl());
        assertTrue(recorded(img));
        assertEquals("学校" + a.getName(), local.getUsearea());
        assertEquals(a.getId(), local.getWebschool().getId());
        assertEquals("普通新闻", plain.getUsearea());

        String list = mvc.perform(get("/api/news/list")).andReturn().getResponse().getContentAsString();
        // The list must put the plain item, saved after the headline, before it.
        assertTrue(list.indexOf(plain.getTitle()) < list.indexOf(head.getTitle()));
        mvc.perform(get("/api/news/listschoolnews").param("schoolid", "" + a.getId()))
                .andExpect(content().string(allOf(containsString(local.getTitle()), not(containsString(head.getTitle())))));

        // The edit moves the item from school a to school b. A GET on the delete path then returns
        // the item rather than removing it, showing the new title, use area and school id; POST on
        // that path is the real delete.
        mvc.perform(post("/api/news/edit").param("id", "" + local.getId()).param("title", local.getTitle() + "改")
                .param("content", "<p>改</p>").param("schoolid", "" + b.getId()).param("type", "2").param("imgurl", ""))
                .andExpect(content().string("true"));
        mvc.perform(get("/api/news/del").param("newsid", "" + local.getId()))
                .andExpect(jsonPath("$.title").value(local.getTitle() + "改"))
                .andExpect(jsonPath("$.usearea").value("学校" + b.getName())).andExpect(jsonPath("$.sid").value(b.getId().intValue()));
        mvc.perform(post("/api/news/del").param("id", "" + plain.getId())).andExpect(content().string("true"));
        assertNull(newsDao.findOne(plain.getId()));

        // The admin page needs the logged-in session and must render a page wired to the list
        // endpoint with an upload field.
        mvc.perform(get("/admin/web/news").session(session)).andExpect(view().name("admin/web/web_news"))
                .andExpect(model().attributeExists("news"))
                .andExpect(content().string(allOf(containsString("/api/news/list"), containsString("name=\"upload\""))));
    }

    /** uploadimg takes Tomcat's servlet4preview request: Tomcat's own request is one, a mock is not. */
    static class TomcatRequest extends MockMultipartHttpServletRequest implements org.apache.catalina.servlet4preview.http.HttpServletRequest {
        /**
         * Copies the method, URI, parameters and uploaded files from the request MockMvc built;
         * the cast holds because fileUpload produces a multipart mock.
         */
        TomcatRequest(MockHttpServletRequest r) {
            super(r.getServletContext());
            setMethod(r.getMethod());
            setRequestURI(r.getRequestURI());
            setParameters(r.getParameterMap());
            ((MockMultipartHttpServletRequest) r).getFileMap().values().forEach(this::addFile);
        }

        public org.apache.catalina.servlet4preview.http.ServletMapping getServletMapping() {
            return null;
        }

        public org.apache.catalina.servlet4preview.http.PushBuilder newPushBuilder() {
            return null;
        }

        public <T extends javax.servlet.http.HttpUpgradeHandler> T upgrade(Class<T> c) {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void editorImageUploadGoesToStorageAndLibrary() throws Exception {
        byte[] png = unique("png").getBytes("UTF-8");
        // The with hook swaps MockMvc's request for a TomcatRequest. CKEditorFuncNum carries
        // markup, and the check below expects only the digit 7 in the callback.
        String answer = mvc.perform(fileUpload("/api/news/uploadimg").file(new MockMultipartFile("upload", "a.png", "image/png", png))
                .param("CKEditorFuncNum", "7<x>").with(TomcatRequest::new)).andExpect(content().contentType("text/html;charset=UTF-8"))
                .andReturn().getResponse().getContentAsString();
        Matcher m = Pattern.compile("callFunction\\(7,'(http://[^'?]+)',''\\)").matcher(answer);
        assertTrue(answer, m.find());
        assertTrue(recorded(m.group(1)));
        assertArrayEquals(png, fetch(m.group(1)));
    }

    @Test
    public void carouselEntryIsAddedShownHiddenAndDeleted() throws Exception {
        String name = unique("轮播"), img = unique("http://i/lunbo");
        // A new carousel entry starts with state 0; changestate sets it to the requested value,
        // here 1.
        mvc.perform(post("/api/news/addlunbo").param("name", name).param("img", img).param("newsid", "5"))
                .andExpect(content().string("true"));
        WebLunBo b = webLunBoDao.findAll().stream().filter(x -> name.equals(x.getName())).findFirst().get();
        assertEquals(0, b.getState());
        assertTrue(recorded(img));
        mvc.perform(get("/api/news/changestate").param("id", "" + b.getId()).param("state", "1"));
        assertEquals(1, webLunBoDao.findOne(b.getId()).getState());
        mvc.perform(get("/api/news/listlunbo")).andExpect(content().string(containsString(name)));
        // Deleting answers true and the DAO then finds nothing; the admin carousel page must still
        // render with the add endpoint.
        mvc.perform(get("/api/news/dellunbo").param("id", "" + b.getId())).andExpect(content().string("true"));
        assertNull(webLunBoDao.findOne(b.getId()));
        mvc.perform(get("/admin/web/lunbo").session(session)).andExpect(view().name("admin/web/web_lunbo"))
                .andExpect(content().string(containsString("/api/news/addlunbo")));
    }
}
