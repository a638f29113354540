/*
 * Called when free disk space drops to a critical level.
 */
package watchdog.diskspace;

public interface DiskSpaceListener {

    void onSpaceExhausting(int last, int current);

}
