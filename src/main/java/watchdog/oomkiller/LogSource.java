/*
 * Supplies a reader over log text for the collector to scan.
 */
package watchdog.oomkiller;

import java.io.Reader;

public interface LogSource {
    Reader readLog();
}
