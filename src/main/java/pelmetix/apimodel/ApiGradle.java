/*
 * Groups a list of Gradle records under a classifyname string; the list is null until setGradle is
 * called, and the setter keeps the caller's list reference.
 */
package pelmetix.apimodel;

import java.util.List;

import pelmetix.model.Gradle;

public class ApiGradle {
    private String classifyname;
    private List<Gradle> gradle;

    public String getClassifyname() {
        return classifyname;
    }

    public void setClassifyname(String classifyname) {
        this.classifyname = classifyname;
    }

    public List<Gradle> getGradle() {
        return gradle;
    }

    public void setGradle(List<Gradle> gradle) {
        this.gradle = gradle;
    }
}
