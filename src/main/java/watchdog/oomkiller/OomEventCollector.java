/*
 * Collects log lines containing "out of memory: kill process", ignoring case, into a pending list.
 * collect() re-reads the whole log from the source set by setSource and counts its lines, so only
 * lines past the last counted one are considered. drainEvents() returns the pending lines and
 * empties the list.
 */
package watchdog.oomkiller;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;

/**
 * Monitors system log produced by a given source for "out of memory: kill process" messages.
 */
public class OomEventCollector {

    /** List of detected OutOfMemory events. */
    private final List<String> events = new ArrayList<String>();

    /** Last line number read from the source. */
    private int lastLineNumber = -1;
    private LogSource source;


    public void setSource(LogSource provider) {
        source = provider;
    }

    /**
     * Scans logs to find new <i>OutOfMemory</i> events and adds them to an outstanding list.
     */
    public synchronized void collect() {
        Scanner in = new Scanner(source.readLog());
        int lineNumber = 0;

        while (in.hasNextLine()) {
            lineNumber++;
            String line = in.nextLine();

            if (lineNumber > lastLineNumber) {
                lastLineNumber = lineNumber;

                if (StringUtils.containsIgnoreCase(line, "out of memory: kill process")) {
                    events.add(line);
                }
            }
        }

        in.close();
    }

    /**
     * Returns detected events and clears the stored outstanding list.
     */
    public synchronized List<String> drainEvents() {
        // remember current detected events and clean up internal list
        List<String> out = new ArrayList<String>();

        out.addAll(events);
        events.clear();

        return out;
    }

}
