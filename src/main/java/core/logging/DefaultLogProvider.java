/*
 * Hands out loggers straight from log4j's global Logger registry, by root or name.
 */
package core.logging;

import org.apache.log4j.Logger;

class DefaultLogProvider implements  LogProvider {
	@Override
	public Logger getRootLogger() {
		return Logger.getRootLogger();
	}

	@Override
	public Logger getNamedLogger(String loggerName) {
		return Logger.getLogger(loggerName);
	}

}
