/*
 * Writes heap dumps to .hprof files in the directory configured for LocationKey.HEAP_DUMP. Both
 * public methods build the target path the same way, from the application's full name, the process
 * id and an optional suffix, and then pass it to HprofWriter. For an application named "svc"
 * running as process 4321, dumpHeap targets "svc-4321.hprof" and dumpJvmHeap targets
 * "svc-4321_jvm.hprof".
 */
package app.heap;

import location.DataLocation;
import location.LocationKey;
import app.location.ProcessIdentity;

import core.AppIdentity;

import java.nio.file.Path;
import java.nio.file.Paths;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes heap dumps into the configured heap dump location.
 */
public class HeapDumper {

    static final Logger log = LoggerFactory.getLogger(HeapDumper.class);

    private DataLocation location;
    private AppIdentity appInfo;

    @Inject
    public HeapDumper(DataLocation location, AppIdentity appInfo) {
        this.location = location;
        this.appInfo = appInfo;
    }

    public void dumpJvmHeap() {
        String dumpFilename = buildDumpPath("_jvm");
        log.info("Preparing candidate heapdump file for jvm: [{}]", dumpFilename);

        // Only the path is returned to nobody here; unlike dumpHeap, the caller does not receive
        // the filename.
        HprofWriter.dumpJvm(dumpFilename);
    }

    /**
     * @return the name of the heap dump file.
     */
    public String dumpHeap() {
        String dumpName = buildDumpPath("");
        log.info("Creating heapdump [{}]", dumpName);

        // The returned string is the absolute path built above, so callers can locate the file
        // without the data location.
        HprofWriter.dump(dumpName, true);

        return dumpName;
    }

    // Absolute .hprof path under the heap dump location; the directory is created if missing.
    private String buildDumpPath(String suffix) {
        String heapDumpPath = location.getPath(LocationKey.HEAP_DUMP);
        Path baseDir = Paths.get(heapDumpPath);
        // The boolean result of mkdirs is not checked, so a directory that cannot be created only
        // shows up when the dump is written.
        baseDir.toFile().mkdirs();
        return baseDir.resolve(appInfo.getFullName() + "-" + ProcessIdentity.getPid() + suffix + ".hprof").toAbsolutePath().toString();
    }

}
