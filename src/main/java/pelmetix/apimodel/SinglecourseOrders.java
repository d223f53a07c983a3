/*
 * Pairs a course id with an orders value held as a String, not a number, so any numeric ordering
 * needs conversion by the caller.
 */
package pelmetix.apimodel;

public class SinglecourseOrders{
    private Long singlecourse_id;//课程ID
    private String orders;

    public Long getSinglecourse_id() {
        return singlecourse_id;
    }

    public String getOrders() {
        return orders;
    }

    public void setSinglecourse_id(Long singlecourse_id) {
        this.singlecourse_id = singlecourse_id;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }
}
