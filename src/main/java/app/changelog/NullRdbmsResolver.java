package app.changelog;

import rdbms.RdbmsDialect;

/**
 * A rdbms resolver that resolves every host to PostgreSQL.
 *
 */
public class NullRdbmsResolver implements RdbmsResolver {

	@Override
	public RdbmsDialect resolve(String hostname) {
		return RdbmsDialect.POSTGRESQL;
	}
}
