/*
 * Maps one row that combines province, country and area text under a generated id, and renders the
 * three parts as a path for display.
 */
package pelmetix.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

//地州县三级联动表
@Entity
public class City2 implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name="id")
    private Long city_id;

    private String province;

    private String country;

    private String area;


    /**
     * Joins the three parts in order with " > ". For example, province A, country B and area C
     * give "A > B > C", and a null part prints as the word null.
     */
    @Override
    public String toString() {
        return province+" > "+country+" > "+area;
    }

    public Long getCity_id() {
        return city_id;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getArea() {
        return area;
    }

    public void setCity_id(Long city_id) {
        this.city_id = city_id;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
