/*
 * Collects log lines containing "out of memory: kill process", ignoring case, into a pending list.
 * collect() re-reads the whole log from the source set by setSource and finds the last line it saw
 * before, so only the lines after it are considered; a full ring buffer drops its oldest lines while
 * the count stays, so a line number would not do. When that line is gone, every line is new.
 * drainEvents() returns the pending lines and empties the list.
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

    /** Last line read from the source. */
    private String lastLine;
    private LogSource source;


    public void setSource(LogSource provider) {
        source = provider;
    }

    /**
     * Scans logs to find new <i>OutOfMemory</i> events and adds them to an outstanding list.
     */
    public synchronized void collect() {
        Scanner in = new Scanner(source.readLog());
        List<String> lines = new ArrayList<String>();

        while (in.hasNextLine()) {
            lines.add(in.nextLine());
        }

        in.close();

        for (String line : lines.subList(lines.lastIndexOf(lastLine) + 1, lines.size())) {
            lastLine = line;

            if (StringUtils.containsIgnoreCase(line, "out of memory: kill process")) {
                events.add(line);
            }
        }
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
