/*
 * Records when the common core was initialised.
 */
package core;

public class TimeKeeper {

    private static long startMillis;

    public static synchronized void start() {
        startMillis = System.currentTimeMillis();
    }
}
