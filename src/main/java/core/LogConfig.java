/*
 * Holds the shared log4j layout: timestamp, level, thread, logger name, line number and message.
 */
package core;

import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;

public class LogConfig {

    public static Layout layout = new PatternLayout(
            "%d{yyyy-MM-dd HH:mm:ss,SSS} %-5p [%t] %c:%L - %m%n"
    );

}
