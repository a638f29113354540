/*
 * Gives the free percentage of the partition holding a file: 20 GB free of 200 gives 10.0.
 */
package watchdog.diskspace;

import java.io.File;

public class FileDiskUsage implements DiskUsage {

    private final File file;

    public FileDiskUsage(File file) {
        this.file = file;
    }

    @Override
    public double getFreePercent() {
        return (double) file.getFreeSpace() / file.getTotalSpace() * 100d;
    }

}
