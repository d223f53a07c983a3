/*
 * Records each media address as a new row with a numeric type, with images and videos both going
 * through the same private save.
 */
package pelmetix.service;

import pelmetix.dao.Imgvideodao;
import pelmetix.webmodel.Imgvideodb;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 记录网站用过的图片(type 1)和视频(type 2)地址, 供图片库/视频库页面列出。
 */
@Service
public class ImgVideoService {
    @Autowired
    private Imgvideodao imgvideodao;

    public void saveImg(String url) {
        save(url, 1);
    }

    public void saveVideo(String url) {
        save(url, 2);
    }

    private void save(String url, int type) {
        Imgvideodb imgvideodb = new Imgvideodb();
        imgvideodb.setType(type);
        imgvideodb.setUrl(url);
        // There is no duplicate check, so saving the same url twice stores two rows.
        imgvideodao.save(imgvideodb);
    }
}
