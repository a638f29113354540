/*
 * Hands its argument back unchanged: the built-in default credentials stay as written, and the
 * property file sets db.user and db.password.
 */
package app.util;

public class StringDecoder {

    public static String decode(String value) {
        return value;
    }
}
