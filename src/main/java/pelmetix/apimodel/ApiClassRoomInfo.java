package pelmetix.apimodel;

/**
 * A classroom's id and name for the scheduling board; json-lib reads the public getters.
 */
public class ApiClassRoomInfo {
    /**
     * id is boxed, so a classroom without one carries null, not 0.
     */
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
