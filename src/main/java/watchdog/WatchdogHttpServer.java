/*
 * Answers HTTP GET requests on the port of the watchdog.http.port property (default 8099) with
 * "watchdog alive", so that a watchpack job on another host can see that this watchdog runs.
 */
package watchdog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sun.net.httpserver.HttpServer;

import core.PropertyStore;

/**
 * Answers every path of an HTTP server, bound on all interfaces at the configured port, with
 * status 200 and the fixed body "watchdog alive". The port lookup is static so that
 * HostStatusCheckerImpl probes the same port that start binds.
 */
public class WatchdogHttpServer {

    private static final Logger log = LoggerFactory.getLogger(WatchdogHttpServer.class);

    private static final String PORT_PROPERTY = "watchdog.http.port";
    private static final String DEFAULT_PORT = "8099";

    private final PropertyStore properties;

    @Inject
    public WatchdogHttpServer(PropertyStore properties) {
        this.properties = properties;
    }

    public static int port(PropertyStore properties) {
        // Uses 8099 when watchdog.http.port is unset; a non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(properties.getPropertyOrDefault(PORT_PROPERTY, DEFAULT_PORT));
    }

    public void start() throws IOException {
        // A backlog of 0 lets the JDK choose its default. A port already in use makes create throw
        // an IOException.
        HttpServer server = HttpServer.create(new InetSocketAddress(port(properties)), 0);
        server.createContext("/", exchange -> {
            byte[] body = "watchdog alive".getBytes(StandardCharsets.UTF_8);
            // The body length is known beforehand, so it is sent as a fixed Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The port is read back from the bound server, not from the property.
        log.info("Watchdog HTTP server listening on port {}", server.getAddress().getPort());
    }
}
