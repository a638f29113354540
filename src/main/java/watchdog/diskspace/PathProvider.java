/*
 * Supplies the file system path whose disk space is monitored.
 */
package watchdog.diskspace;

public interface PathProvider {

    String getPath();

}
