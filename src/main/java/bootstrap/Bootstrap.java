/*
 * One-time process bootstrap, run from CommonCore's static block before anything else of the core
 * is touched.
 */
package bootstrap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Bootstrap {

    private static final Logger log = LoggerFactory.getLogger(Bootstrap.class);
    public static void run() {
        log.debug("Bootstrap on Java {} ({})", System.getProperty("java.version"), System.getProperty("os.name"));
    }
}
