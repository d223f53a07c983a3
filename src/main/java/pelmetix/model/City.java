/*
 * Maps a row of an area table whose JSON form carries only the id and areaname. The parent id,
 * short name, coordinates, level and sort value are persisted but hidden from Jackson.
 */
package pelmetix.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

//地级市表
@Entity
public class City  implements Serializable {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name="id")
    private Long city_id;

    private String areaname;
    @JsonIgnore
    private Long parentid;
    @JsonIgnore
    private String shortname;
    /**
     * Coordinates are held as text, so any numeric use has to parse them first.
     */
    @JsonIgnore
    private String lng;
    @JsonIgnore
    private String lat;
    /**
     * Primitive ints default to 0, so a new City has level 0 and sort 0 until they are set.
     */
    @JsonIgnore
    private int level;
    @JsonIgnore
    private int sort;

    public Long getCity_id() {
        return city_id;
    }

    public String getAreaname() {
        return areaname;
    }

    public Long getParentid() {
        return parentid;
    }

    public String getShortname() {
        return shortname;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public int getLevel() {
        return level;
    }

    public int getSort() {
        return sort;
    }

    public void setCity_id(Long city_id) {
        this.city_id = city_id;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public void setParentid(Long parentid) {
        this.parentid = parentid;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
