/*
 * Pairs a city id with an area name, both strings, so the id is stored and compared as text rather
 * than as a number.
 */
package pelmetix.apimodel;

public class City{
    private String city_id;
    private String areaname;

    public String getCity_id() {
        return city_id;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }
}
