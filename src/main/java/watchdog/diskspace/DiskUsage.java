/*
 * Reports free disk space as a percentage of total space.
 */
package watchdog.diskspace;

/**
 * Describes usage of disk space.
 */
public interface DiskUsage {

    double getFreePercent();

}
