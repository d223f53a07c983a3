/*
 * Plain bean for one booking row: id, contact name and phone, the school and the course as display
 * names, and the time as text.
 */
package pelmetix.apimodel;

/**
 * A booking row for the admin list, with the school and course looked up by name.
 */
public class ApiYuyue {
    private Long id;
    private String name;
    private String phone;
    /**
     * School and music are display text, so a caller must resolve the names before setting them.
     */
    private String school;
    private String music;
    /**
     * Kept as a String, so the caller chooses the date format before setting it.
     */
    private String time;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSchool() {
        return school;
    }

    public String getMusic() {
        return music;
    }

    public String getTime() {
        return time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
