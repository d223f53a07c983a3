/*
 * Checks that the two image-resource endpoints split saved images by tag. An image saved with tag
 * 1 must appear in the welcome list and not the ad list, and one saved with tag 2 the other way
 * round.
 */
package pelmetix.api;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import pelmetix.AbstractMvcTest;
import pelmetix.dao.*;
import pelmetix.model.*;

import static org.hamcrest.Matchers.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

public class ImageResourceControllerTest extends AbstractMvcTest {
    @Autowired
    private ImageResourDao imageResourDao;

    /**
     * Saves an image row with the given tag straight through the DAO rather than the controller,
     * and returns the URL that the endpoint JSON is matched against.
     */
    private String image(int tag) {
        Imageresource image = new Imageresource();
        image.setImageurl(unique("http://img/") + ".png");
        image.setTag(tag);
        return imageResourDao.save(image).getImageurl();
    }

    @Test
    public void welcomeAndAdImagesByTag() throws Exception {
        String welcome = image(1), ad = image(2);
        mvc.perform(get("/api/imgresource/welcomeimg"))
                .andExpect(jsonPath("$.res[*].imageurl", hasItem(welcome)))
                .andExpect(jsonPath("$.res[*].imageurl", not(hasItem(ad))));
        mvc.perform(get("/api/imgresource/adsimg"))
                .andExpect(jsonPath("$.res[*].imageurl", hasItem(ad)))
                .andExpect(jsonPath("$.res[*].imageurl", not(hasItem(welcome))));
    }
}
