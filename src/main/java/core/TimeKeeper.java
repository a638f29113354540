/*
 * Called by CommonCore.init. The start time itself is CommonCore.startTime, which init sets first,
 * so there is nothing more to keep here.
 */
package core;

public class TimeKeeper {

    public static void start() {
    }
}
