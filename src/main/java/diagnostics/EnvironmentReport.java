/*
 * Builds a plain text snapshot of the running JVM, one entry per line: a timestamp, the runtime
 * name from the management bean, every environment variable and every system property. generate
 * fills an instance buffer and returns its text, so concurrent calls on one instance would mix
 * their output.
 */
package diagnostics;

import java.lang.management.ManagementFactory;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class EnvironmentReport {

    static final String lineSeparator = System.getProperty("line.separator");
    StringBuilder buffer = new StringBuilder();

    public String generate() {
        // Clearing the buffer first lets the same instance produce repeated reports without output
        // piling up.
        buffer.setLength(0);
        appendLine(this.timestamp());

        appendLine("");
        appendLine("ManagementFactory.getRuntimeMXBean().getName() = " + getRuntimeName());
        appendLine("");
        appendLine("===> System.getenv():");

        for (Map.Entry<String, String> entry : System.getenv().entrySet()) {
            appendLine(entry.getKey() + "=" + entry.getValue());
        }
        appendLine("");
        appendLine("===>System.getProperties():");

        for (String name : System.getProperties().stringPropertyNames()) {
            appendLine(name + "=" + System.getProperties().getProperty(name));
        }

        return buffer.toString();
    }

    /**
     * Never throws; on failure it returns the exception class name and message in place of the
     * name.
     */
    public static String getRuntimeName() {
        try {
            return ManagementFactory.getRuntimeMXBean().getName();
        } catch(Exception ex) {
            return ex.getClass().getName()+" "+ex.getMessage();
        }
    }

    private String timestamp() {
        // A new formatter is made on each call because SimpleDateFormat is not thread safe; the
        // format puts the day first and uses a 24-hour clock with milliseconds.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
        java.util.Date today = Calendar.getInstance().getTime();
        return df.format(today);
    }

    private void appendLine(String line) {
        buffer.append(line);
        buffer.append(lineSeparator);
    }
}
