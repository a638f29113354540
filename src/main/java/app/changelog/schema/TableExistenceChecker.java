/*
 * Checks through JDBC metadata whether a table exists, trying the name in lower case and then in
 * upper case.
 */
package app.changelog.schema;

import app.util.TextUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TableExistenceChecker {

	private final Connection connection;

	public TableExistenceChecker() {
		this(null);
	}

	public TableExistenceChecker(Connection connection) {
		this.connection = connection;
	}

	public boolean tableExists(String tableName) {

		// Both spellings are tried because the metadata lookup compares against the stored
		// spelling; a name stored in mixed case matches neither.
		return checkTable(connection, TextUtils.nullToEmpty(tableName).toLowerCase()) ||
				checkTable(connection, TextUtils.nullToEmpty(tableName).toUpperCase());
	}

	private boolean checkTable(Connection connection, String tableName) {
		try {

			DatabaseMetaData dbm = connection.getMetaData();

			// The name is a LIKE-style pattern, so _ and % in it match any characters, and any
			// returned row counts as existing.
			try (ResultSet tables = dbm.getTables(null, null, tableName, null)) {
				return tables.next();
			}

		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
