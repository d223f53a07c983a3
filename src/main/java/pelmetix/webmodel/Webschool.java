package pelmetix.webmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

/**
 * 官网校区
 */
@Entity
@Getter
@Setter
public class Webschool {
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private String name;
    /**
     * Boxed, so a school saved without coordinates keeps null rather than 0.
     */
    private Double longitude;//经度
    private Double latitude;//纬度
    private String phone;
    private String address;
    private String summary;//简介
    private String province;
    private String city;
    /**
     * Inverse of WebVideo.webschoollist (join table video_school); kept out of JSON.
     */
    @ManyToMany(mappedBy = "webschoollist")
    @JsonIgnore
    private List<WebVideo> webvideolist = new ArrayList<>();
    /**
     * News, teachers and feature courses of this school go with it when it is deleted.
     */
    @OneToMany(mappedBy = "webschool", cascade = CascadeType.ALL)
    @JsonIgnore
    private List<News> newsList;
    /**
     * Mapped by WebTeacher.school, not webschool as in the other two lists. These lists are kept
     * out of Jackson output so a school's JSON does not recurse through its children's links back
     * to it.
     */
    @OneToMany(mappedBy = "school", cascade = CascadeType.ALL)
    @JsonIgnore
    private List<WebTeacher> teacherList;
    @OneToMany(mappedBy = "webschool", cascade = CascadeType.ALL)
    @JsonIgnore
    private List<WebTeseCourse> teseCourseList;
}
