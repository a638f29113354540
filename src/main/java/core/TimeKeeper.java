/*
 * Records when the common core was initialised, as wall clock and monotonic time.
 */
package core;

public class TimeKeeper {

    private static long startMillis;
    private static long startNanos;

    public static synchronized void start() {
        startMillis = System.currentTimeMillis();
        startNanos = System.nanoTime();
    }
}
