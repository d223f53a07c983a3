/*
 * Holds four display strings for one teacher search result, name, headicon, summary and course,
 * with no defaults so each reads null until its setter runs; the class adds no validation or
 * derived values.
 */
package pelmetix.apimodel;

public class ApiSearchTeacher{
    private String name;
    private String headicon;
    private String summary;
    private String course;

    public String getName() {
        return name;
    }

    public String getHeadicon() {
        return headicon;
    }

    public String getSummary() {
        return summary;
    }

    public String getCourse() {
        return course;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadicon(String headicon) {
        this.headicon = headicon;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCourse(String course) {
        this.course = course;
    }
}
