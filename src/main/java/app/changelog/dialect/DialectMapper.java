/*
 * Maps the project's database dialect to the jOOQ SQL dialect.
 */
package app.changelog.dialect;

import org.jooq.SQLDialect;

import rdbms.RdbmsDialect;

public class DialectMapper {

	public static SQLDialect toSqlDialect(RdbmsDialect rdbms) {
		if (rdbms == RdbmsDialect.H2) {
			return SQLDialect.H2;
		} else if (rdbms == RdbmsDialect.POSTGRESQL) {
			return SQLDialect.POSTGRES;
		}
		throw new RdbmsDialect.UnsupportedRdbmsException();
	}
}
