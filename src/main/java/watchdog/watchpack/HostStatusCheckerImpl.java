/*
 * A host is up when the watchdog HTTP server on it answers a GET with status 200 within five
 * seconds, on the port of the watchdog.http.port property. An unknown host, a refused connection
 * or a timeout count as down.
 */
package watchdog.watchpack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;

import core.PropertyStore;
import watchdog.WatchdogHttpServer;

public class HostStatusCheckerImpl implements HostStatusChecker {

    private final PropertyStore properties;

    @Inject
    public HostStatusCheckerImpl(PropertyStore properties) {
        this.properties = properties;
    }

    @Override
    public boolean isUp(String host) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http", host, WatchdogHttpServer.port(properties), "/").openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            return connection.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        } finally {
            connection.disconnect();
        }
    }
}
