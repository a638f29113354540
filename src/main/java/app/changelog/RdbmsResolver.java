package app.changelog;

import rdbms.RdbmsDialect;

/**
 * Interface to get database platform.
 *
 */
public interface RdbmsResolver {

	RdbmsDialect resolve(String hostname);
}
