/*
 * Keeps one process-wide DebugServer on a configurable TCP port, created by the first startDebugger
 * call. Both methods synchronize on the class.
 */
package app.changelog.jooq;

import org.jooq.debug.aux.DebugServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JooqDebugger {

	static final Logger logger = LoggerFactory.getLogger(JooqDebugger.class);

	private static DebugServer server;
	private static int port = 4330;

	public static synchronized void startDebugger() {
		if (server == null) {
			logger.info("Starting jooq debugger on {}", port);
			server = new DebugServer(port);
		}
	}

	public static synchronized void setDebugPort(int tcpPort) {

		// Once the server exists, a different port only logs a warning; the value is stored, but
		// the running server keeps its port.
		if (server != null && port != tcpPort) {
			logger.warn("Ignoring different jooq tcp debug port current:{} ignored:{}", port, tcpPort);
		}
		port = tcpPort;
	}
}
