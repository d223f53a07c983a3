/*
 * Plain bean for one lesson slot on a day's classroom calendar: the classroom it belongs to, start
 * and end clock times as HH:mm text, and the course name, periods, count, age and teacher name
 * shown on the slot.
 */
package pelmetix.apimodel;

/**
 * One scheduled lesson on the classroom calendar of a day (start/end as HH:mm).
 */
public class DateClassRoom {
    private Long id;
    /**
     * Refers to a classroom by id, which lets the caller group slots per classroom.
     */
    private Long classRoomId;
    /**
     * Text rather than a Date, so ordering slots by time relies on the zero-padded HH:mm form,
     * e.g. "09:30" sorts before "10:00".
     */
    private String start;
    private String end;
    private String name;
    private String periods;
    private int count;
    private String age;
    private String teachername;

    public Long getId() {
        return id;
    }

    public Long getClassRoomId() {
        return classRoomId;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getName() {
        return name;
    }

    public String getPeriods() {
        return periods;
    }

    public int getCount() {
        return count;
    }

    public String getAge() {
        return age;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setClassRoomId(Long classRoomId) {
        this.classRoomId = classRoomId;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }
}
