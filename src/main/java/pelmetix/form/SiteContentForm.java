/*
 * Groups a username and password as two private string fields.
 */
package pelmetix.form;

public class SiteContentForm {
    private String username;
    private String password;
}
