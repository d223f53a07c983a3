/*
 * Bundles four public lists, each starting empty; audiobases and videobases both hold Audiobase
 * items, so which list an item sits in is what separates them.
 */
package pelmetix.apimodel;

import java.util.ArrayList;
import java.util.List;

import pelmetix.model.Audiobase;
import pelmetix.model.Coursesimple;
import pelmetix.model.Pulicourse;

public class ApiCourseList {
    public List<Coursesimple> coursesimpleList =new ArrayList<>();
    public List<Audiobase> audiobases=new ArrayList<>();
    public List<Pulicourse> pulicourseList=new ArrayList<>();
    public List<Audiobase> videobases=new ArrayList<>();
}
