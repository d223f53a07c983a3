/*
 * Carries descriptive fields for one gradle record as plain strings plus a boxed Long id, with no
 * logic beyond getters and setters.
 */
package pelmetix.apimodel;

public class ApiGradleEntity{
    /**
     * Boxed Long, so it stays null until setGradle_id is called rather than defaulting to zero.
     */
    private Long gradle_id;
    private String name;
    /**
     * teacherName, classname and musicinstrment are plain strings with no link to other records
     * held here.
     */
    private String teacherName;
    private String classname;
    private String musicinstrment;
    /**
     * Age, start date and class time are all held as free-form strings; nothing here parses or
     * validates their format, so any conversion happens in callers.
     */
    private String age;
    private String startdate;
    private String classtime;

    public void setGradle_id(Long gradle_id) {
        this.gradle_id = gradle_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setMusicinstrment(String musicinstrment) {
        this.musicinstrment = musicinstrment;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setClasstime(String classtime) {
        this.classtime = classtime;
    }

    public Long getGradle_id() {
        return gradle_id;
    }

    public String getName() {
        return name;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getClassname() {
        return classname;
    }

    public String getMusicinstrment() {
        return musicinstrment;
    }

    public String getAge() {
        return age;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getClasstime() {
        return classtime;
    }
}
