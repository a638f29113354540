/*
 * Checks free space on the provider's path every five minutes in an endless loop and passes drops
 * to the listener through one DiskSpaceAlarm. schedule() hands the job to a Scheduler under a
 * fixed name.
 */
package watchdog.diskspace;

import rpc2.messaging.util.Sleeper;

import app.heap.Scheduler;

import java.io.File;

import javax.inject.Inject;

import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Schedules a monitoring of free disk space. Detects a free disk space shortage and alerts
 * the administrator via email.
 */
public class DiskSpaceJob implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(DiskSpaceJob.class);

    private final PathProvider pathProvider;
    private final DiskSpaceListener listener;


    @Inject
    public DiskSpaceJob(PathProvider mediaToMonitorProvider, DiskSpaceListener notifier) {
        this.pathProvider = mediaToMonitorProvider;
        this.listener = notifier;
    }

    public void schedule() {
        new Scheduler().schedule("check-free-disk-space", this);
    }

    @Override
    public void run() {
        // The path and alarm are built once per run, so the alarm keeps its previous reading
        // across loop iterations.
        DiskUsage freeDiskSpace = new FileDiskUsage(new File(pathProvider.getPath()));
        DiskSpaceAlarm alarm = new DiskSpaceAlarm(freeDiskSpace, listener);

        while (true) {
            // A failed check is logged and monitoring continues after the usual pause.
            try {
                alarm.check();
            } catch (Exception e) {
                log.error("Error in CheckFreeSpaceJob", e);
            }

            Sleeper.sleep(Duration.standardMinutes(5));
        }
    }

}
