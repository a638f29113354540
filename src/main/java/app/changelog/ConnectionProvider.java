/*
 * Contract for handing out JDBC connections together with their RdbmsDialect.
 */
package app.changelog;

import rdbms.RdbmsDialect;

import java.sql.Connection;
import java.sql.SQLException;

public interface ConnectionProvider {
	Connection getConnection() throws SQLException;

	RdbmsDialect getChangeSet();
}
