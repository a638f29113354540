/*
 * Holds one shared, mutable chunk size that starts at 240.
 */
package app.util;

public class SizeConstants {

    public static int chunkSize = 240;

}
