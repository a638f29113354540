/*
 * One-time process bootstrap, run from CommonCore's static block before anything else of the core
 * is touched. A second call does nothing.
 */
package bootstrap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Bootstrap {

    private static final Logger log = LoggerFactory.getLogger(Bootstrap.class);
    private static boolean done;

    public static synchronized void run() {
        if (done) {
            return;
        }
        done = true;
        log.debug("Bootstrap on Java {} ({})", System.getProperty("java.version"), System.getProperty("os.name"));
    }
}
