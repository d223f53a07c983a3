package pelmetix;

import com.easemob.server.comm.ClientContext;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.util.StreamUtils;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

/**
 * Runs the whole application against the test database (MariaDB pelmetix_test) with Shiro in
 * the filter chain; {@link #session} is logged in as admin/admin.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(properties = "spring.datasource.url=jdbc:mariadb://localhost:3306/pelmetix_test?useUnicode=true&characterEncoding=utf8")
@AutoConfigureMockMvc
public abstract class AbstractMvcTest {
    static {
        // SpringBootTest does not run the application's main method, so the factory main would set
        // is set here, once per test class.
        PelmetixApplication.easemobfactory = ClientContext.getInstance().init(ClientContext.INIT_FROM_PROPERTIES).getAPIFactory(); // as main does
    }

    @Autowired
    protected MockMvc mvc;

    /**
     * A fresh admin session for each test; tests that call the API anonymously just don't attach
     * it.
     */
    protected MockHttpSession session;

    @Before
    public void login() throws Exception {
        // Runs before every test, so no test sees another test's session state.
        session = login("admin", "admin");
    }

    protected MockHttpSession login(String username, String password) throws Exception {
        MockHttpSession s = new MockHttpSession();
        // Any outcome other than this redirect, such as a failed login, fails the test here.
        mvc.perform(post("/login").session(s).param("username", username).param("password", password))
                .andExpect(redirectedUrl("/admin/classroom/select"));
        return s;
    }

    /** The bytes a URL serves (objects in the storage stand-in). */
    protected static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return StreamUtils.copyToByteArray(in);
        }
    }

    /** A name no earlier run has used. */
    protected static String unique(String prefix) {
        // Rows are never removed between runs, so a fresh suffix keeps assertions from matching
        // leftovers.
        return prefix + System.nanoTime();
    }
}
