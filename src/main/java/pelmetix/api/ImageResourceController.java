/*
 * Serves image lists selected by tag under /api/imgresource: tag 1 feeds the carousel endpoint and
 * tag 2 the guide-page endpoint.
 */
package pelmetix.api;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import pelmetix.dao.ImageResourDao;
import pelmetix.model.Imageresource;
import pelmetix.utils.Msg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/imgresource")
public class ImageResourceController {
    @Autowired
    ImageResourDao imageResourDao;
    @ApiOperation(value = "轮播图片", notes = "轮播图片")
    @RequestMapping(value = "/welcomeimg", method = RequestMethod.GET)
    public Msg<List<Imageresource>> getImageResource() {
        Msg<List<Imageresource>> msg=null;
        List<Imageresource> ir=imageResourDao.findByTag(1);
        // The Msg is built directly with a true flag and an empty string instead of through
        // Msg.newMsg; the list is passed on exactly as the DAO returned it.
        msg =new Msg<>(true,"",ir);
        return msg;
    }
    @ApiOperation(value = "引导页图片", notes = "引导页图片")
    @RequestMapping(value = "/adsimg", method = RequestMethod.GET)
    public Msg<List<Imageresource>> getAds() {
        Msg<List<Imageresource>> msg=null;
        // Same as getImageResource except that images are selected by tag 2.
        List<Imageresource> ir=imageResourDao.findByTag(2);
        msg =new Msg<>(true,"",ir);
        return msg;
    }

}
