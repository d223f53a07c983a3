/*
 * Holds the platform display name as a shared compile-time constant.
 */
package pelmetix.config;

public class NewBitsConfig {
    /** 乐器平台名字 */
    public static final String SYSTEM_NAME = "星河乐学系统";
}
