/*
 * Brings a schema up to date from a ChangeLog. migrate reads the status first, creates the DB_ZONE
 * version table if missing, and then applies either every change after the stored version or, when
 * no positive version exists, only the latest change. Changes get the DataSource and a JdbcHelper
 * on migrate's connection. That connection is always closed, and failures are rethrown unchecked.
 */
package app.changelog;

import java.sql.Connection;

import javax.inject.Inject;
import javax.sql.DataSource;

import app.changelog.schema.TableExistenceChecker;

/**
 * This class provides the XML ChangeLog based SchemaMigrator implementation.
 *
 */
public class XmlSchemaMigrator implements SchemaMigrator {

	private final XmlChangeApplier xmlToDatabase;

	@Inject
	public XmlSchemaMigrator(XmlChangeApplier xmlToDatabase) {
		this.xmlToDatabase = xmlToDatabase;
	}

	@Override
	public void migrate(DataSource dataSource, ChangeLog changeset) {
		Connection connection;
		try {
			connection = dataSource.getConnection();
			try {
				JdbcHelper jdbc = new JdbcHelper(connection);
				SchemaStatus status = getSchemaStatus(connection, changeset);
				if (!status.isTablePresent()) {
					// Create zone table
					jdbc.execute("CREATE TABLE DB_ZONE (  " +
							"ZONE_ID VARCHAR(128) NOT NULL, " +
							"VERSION_ID INTEGER NOT NULL, " +
							"PRIMARY KEY(ZONE_ID, VERSION_ID))");
				}

				// Apply changes
				if (status.isInitialized()) {
					// Get change after version id
					for (ZoneChange change : changeset.getChangesAfter(status.getVersionId())) {
						change.apply(xmlToDatabase, dataSource, jdbc);
					}
				} else {
					// Get last change only
					changeset.getLatest().apply(xmlToDatabase, dataSource, jdbc);
				}
			} finally {
				connection.close();
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	public SchemaStatus getSchemaStatus(Connection connection, ChangeLog changeset) {
		try {
			JdbcHelper jdbc = new JdbcHelper(connection);
			TableExistenceChecker meta = new TableExistenceChecker(connection);
			if (meta.tableExists("DB_ZONE")) {
				// Get max version id
				Integer max = jdbc.queryInteger(changeset.getVersionQuery());
				// An empty table gives a null maximum, stored as 0. isInitialized then returns
				// false, so migrate applies only the latest change.
				return new SchemaStatus(true, max != null ? max : 0);
			}
			return new SchemaStatus(false, null);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

}
