/*
 * Abstracts where level configuration gets its log4j root and named loggers.
 */
package core.logging;

import org.apache.log4j.Logger;

interface LogProvider {
	Logger getRootLogger();
	Logger getNamedLogger(String loggerName);
}
