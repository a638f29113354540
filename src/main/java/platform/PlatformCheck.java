/*
 * Tells whether the program runs on Windows, from the os.name system property.
 */
package platform;

public class PlatformCheck {

    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}
