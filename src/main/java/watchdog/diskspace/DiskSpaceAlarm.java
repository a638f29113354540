/*
 * Tracks free disk space across calls to check(). It tells the listener only when space, truncated
 * to whole percent, is at most 5% and lower than at the previous check.
 */
package watchdog.diskspace;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiskSpaceAlarm {

    private static final Logger log = LoggerFactory.getLogger(DiskSpaceAlarm.class);

    private final DiskUsage diskUsage;
    private final DiskSpaceListener listener;
    private int lastFreePercent = -1;

    public DiskSpaceAlarm(DiskUsage freeDiskSpace, DiskSpaceListener notifier) {
        this.diskUsage = freeDiskSpace;
        this.listener = notifier;
    }

    public void check() {
        int currentFreeSpacePercent = (int) diskUsage.getFreePercent();

        log.debug("Current free space: " + currentFreeSpacePercent + "%");

        // Monitored location has only 5% of free space.
        // Check if the disk is really exhausting.
        if ((lastFreePercent > -1) && (currentFreeSpacePercent <= 5) && (currentFreeSpacePercent < lastFreePercent)) {
            listener.onSpaceExhausting(lastFreePercent, currentFreeSpacePercent);
        }

        lastFreePercent = currentFreeSpacePercent;
    }

}
