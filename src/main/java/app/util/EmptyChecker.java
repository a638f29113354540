/*
 * Treats null and zero-length strings as empty; whitespace counts as content.
 */
package app.util;

public class EmptyChecker {

    public static boolean isEmpty(String string){
        return string == null || string.length() == 0;
    }
}
