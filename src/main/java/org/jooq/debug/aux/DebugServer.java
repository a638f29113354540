/*
 * Debug server: accepts TCP clients on the given port and sends each of them one line per
 * executed query that broadcast reports.
 */
package org.jooq.debug.aux;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DebugServer {

    private static final Logger log = LoggerFactory.getLogger(DebugServer.class);
    /**
     * Static, so broadcast reaches the clients of every server instance; copy-on-write lets
     * broadcast remove entries while it iterates.
     */
    private static final List<PrintWriter> clients = new CopyOnWriteArrayList<>();

    private final ServerSocket serverSocket;

    public DebugServer(int port) {
        try {
            // An unavailable port becomes an unchecked exception, so construction fails before the
            // accept thread starts.
            serverSocket = new ServerSocket(port);
        } catch (IOException e) {
            throw new RuntimeException("Cannot open jooq debug port " + port, e);
        }
        Thread thread = new Thread(this::acceptClients, "jooq-debug-" + port);
        // Daemon, so an accept loop blocked waiting for clients does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptClients() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                // Autoflush is on, so each println from broadcast is sent at once.
                clients.add(new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8));
            } catch (IOException e) {
                log.warn("jooq debug server stopped accepting", e);
                return;
            }
        }
    }

    public static void broadcast(String line) {
        for (PrintWriter client : clients) {
            client.println(line);
            // PrintWriter hides write errors, so checkError is the only sign a client is gone;
            // such a client is dropped.
            if (client.checkError()) {
                clients.remove(client);
            }
        }
    }
}
