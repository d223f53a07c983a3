/*
 * Pairs a course name with a primitive long singleid and an int order; both numbers default to 0,
 * so an unset id cannot be told apart from a real 0.
 */
package pelmetix.apimodel;

public class ApiSingle{
    private int order;
    private String coursename;
    private long singleid;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public long getSingleid() {
        return singleid;
    }

    public void setSingleid(long singleid) {
        this.singleid = singleid;
    }
}
