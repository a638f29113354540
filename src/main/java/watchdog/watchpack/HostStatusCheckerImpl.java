/*
 * A host is up when the watchdog HTTP server on it answers a GET with status 200, on the port of
 * the watchdog.http.port property. The probe is the URL checker's (five-second timeouts); an
 * unknown host, a refused connection or a timeout count as down.
 */
package watchdog.watchpack;

import java.net.URL;

import javax.inject.Inject;

import core.PropertyStore;
import watchdog.WatchdogHttpServer;
import watchdog.notify.api.ProbeResult;
import watchdog.notify.api.UrlChecker;

public class HostStatusCheckerImpl implements HostStatusChecker {

    private final PropertyStore properties;
    private final UrlChecker urlChecker;

    @Inject
    public HostStatusCheckerImpl(PropertyStore properties, UrlChecker urlChecker) {
        this.properties = properties;
        this.urlChecker = urlChecker;
    }

    @Override
    public boolean isUp(String host) throws Exception {
        URL url = new URL("http", host, WatchdogHttpServer.port(properties), "/");
        ProbeResult result = urlChecker.probe(url.toString());
        return result.isCompleted() && result.getStatusCode() == 200;
    }
}
