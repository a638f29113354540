/*
 * Reverses a string's characters, keeping surrogate pairs together; null throws.
 */
package app.util;

public class StringReverser {
    public static String reverse(String val) {
        StringBuffer sb = new StringBuffer(val);
        return sb.reverse().toString();
    }
}
