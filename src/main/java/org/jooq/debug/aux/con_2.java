/*
 * Debug server: accepts TCP clients on the given port and sends each of them one line per
 * executed query that do_ reports.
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

public class con_2 {

    private static final Logger log = LoggerFactory.getLogger(con_2.class);
    private static final List<PrintWriter> do_ = new CopyOnWriteArrayList<>();

    private final ServerSocket if_;

    public con_2(int port) {
        try {
            if_ = new ServerSocket(port);
        } catch (IOException e) {
            throw new RuntimeException("Cannot open jooq debug port " + port, e);
        }
        Thread thread = new Thread(this::for_, "jooq-debug-" + port);
        thread.setDaemon(true);
        thread.start();
    }

    private void for_() {
        while (!if_.isClosed()) {
            try {
                Socket client = if_.accept();
                do_.add(new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8));
            } catch (IOException e) {
                log.warn("jooq debug server stopped accepting", e);
                return;
            }
        }
    }

    public static void do_(String line) {
        for (PrintWriter client : do_) {
            client.println(line);
            if (client.checkError()) {
                do_.remove(client);
            }
        }
    }
}
