/*
 * Keeps a text file of runtime environment details up to date on disk for the life of the process.
 * start prepares the run info directory from the data location and removes old files that begin
 * with the app name and a dash. It then launches a daemon thread that runs writeLoop. Each pass
 * builds the content from the current sleep interval, an EnvironmentReport snapshot and the
 * revision string, and overwrites the file. The sleepMillis field is shared between writeLoop and
 * buildContent, so each file records the wait chosen after the previous pass.
 */
package diagnostics;

import app.util.ReleaseVersionProvider;

import location.DataLocation;
import location.LocationKey;

import core.AppIdentity;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Periodically writes a runinfo file with environment information
 */
public class RunInfoWriter {

    private static final Logger log = LoggerFactory.getLogger(RunInfoWriter.class);

    private final AppIdentity appInfo;
    private final EnvironmentReport report;
    private File runInfoFile;
    private int sleepMillis;
    private final DataLocation location;
    private final ReleaseVersionProvider revisionInfo;

    @Inject
    public RunInfoWriter(DataLocation location, AppIdentity appInfo, ReleaseVersionProvider revisionInfo) {
        this.appInfo = appInfo;
        this.revisionInfo = revisionInfo;
        // One report instance is reused for every write; generate clears its buffer each time.
        this.report = new EnvironmentReport();
        this.location = location;
    }

    public void start(){
        File runInfoDirectory = new File(location.resolve(LocationKey.RUNINFO));
        runInfoDirectory.mkdirs();
        // Stale files are removed before the new name is built. With DefaultAppIdentity the full
        // name also starts with the app name and a dash, so a file left by an earlier run of the
        // same version is deleted here too.
        deleteStaleFiles(runInfoDirectory);

        runInfoFile = new File(runInfoDirectory, appInfo.getFullName() + ".txt");
        log.info("Writing runinfo to {}", runInfoFile.getAbsolutePath());

        try {
            Thread pollThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    writeLoop();
                }
            });

            // Marked as a daemon so the endless loop does not keep the JVM alive.
            pollThread.setDaemon(true);
            pollThread.setName(appInfo.getFullName() + "-runinfo");
            pollThread.start();
        } catch (Exception ex) {
            log.error("", ex);
        }
    }

    private void deleteStaleFiles(File runInfoDirectory) {
        try {
            File[] files = runInfoDirectory.listFiles();
            if(files!=null) {
                for (File f : files) {
                    // Matching is by prefix, so with app name "core" a file "core-1.2.txt" is
                    // removed and "corex.txt" is kept; a failed delete is ignored.
                    if (f.getName().startsWith(appInfo.getAppName() + "-")) {
                        f.delete();
                    }
                }
            }
        } catch (Exception ex) {
            log.warn("", ex);
        }
    }


    void writeLoop() {
        // The interval resets to one second after every successful write, and each IOException
        // doubles it up to one minute, so three failures in a row give waits of 2, 4 and then 8
        // seconds.
        sleepMillis = 1000;
        while (true) {
            try {
                FileUtils.writeStringToFile(runInfoFile, buildContent());
                sleepMillis = 1000;
            } catch (IOException e) {
                sleepMillis = Math.min(sleepMillis * 2, 60000);
                log.error("", e);
            }

            try {
                // An interrupt only cuts the current wait short, and the loop goes on.
                Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
                // ignored, keep writing
            }
        }
    }

    private String buildContent() {
        StringBuilder sb = new StringBuilder();
        // Records the interval in effect when this content is built, which is the one set after
        // the previous write attempt.
        sb.append("Last sleep :" + sleepMillis + EnvironmentReport.lineSeparator);
        sb.append(report.generate());
        sb.append(EnvironmentReport.lineSeparator);
        sb.append(EnvironmentReport.lineSeparator);
        sb.append(revisionInfo.getRevision());
        return sb.toString();
    }
}
