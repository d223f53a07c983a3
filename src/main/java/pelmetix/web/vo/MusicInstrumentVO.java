package pelmetix.web.vo;

import java.util.Date;

import pelmetix.model.Musicinstrument;

/**
 * The scalar fields of an instrument, for Gson; the entity's class and teacher links are left out.
 */
public class MusicInstrumentVO {

    private long musicinstrment_id;

    private String name;

    private String imgurl;

    private Date updateTime;

    public MusicInstrumentVO(Musicinstrument musicinstrument) {
        // Gson names the JSON key after this field, so clients see the entity's spelling
        // musicinstrment_id.
        this.musicinstrment_id = musicinstrument.getMusicinstrment_id();
        this.name = musicinstrument.getName();
        this.imgurl = musicinstrument.getImgurl();
        this.updateTime = musicinstrument.getUpdateTime();
    }
}
