/*
 * Opens one JDBC connection on first use and returns that same connection on every later call. The
 * first getConnection builds a BasicDataSource from the injected DataSourceFactory and takes a
 * connection from it. getChangeSet returns rdbmsOverride when it is set and otherwise the
 * factory's dialect.
 */
package app.changelog;

import java.sql.Connection;
import java.sql.SQLException;

import javax.inject.Inject;

import org.apache.commons.dbcp.BasicDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rdbms.RdbmsDialect;

/**
 * Lazily opens a single connection from the injected data source provider.
 *
 */
public class LazyConnectionProvider implements ConnectionProvider {

	private static final Logger log = LoggerFactory.getLogger(LazyConnectionProvider.class);

	private final DataSourceFactory dataSourceProvider;

	private Connection connection;
	private RdbmsDialect rdbmsOverride;
	private BasicDataSource dataSource;

	private boolean initialized;

	@Inject
	public LazyConnectionProvider(DataSourceFactory dsProvider) {
		this.dataSourceProvider = dsProvider;
	}

	@Override
	public Connection getConnection() throws SQLException {
		if (log.isDebugEnabled()) {
			log.debug("get instance {}", System.identityHashCode(this));
		}
		if (connection == null) {
			synchronized (this) {
				// The check is repeated inside the lock so that two threads racing on the first
				// call do not both create a data source and connection.
				if (connection == null) {
					initialized = true;
					dataSource = dataSourceProvider.createDataSource();
					connection = dataSource.getConnection();
				}
			}
		}
		return connection;
	}

	@Override
	public RdbmsDialect getChangeSet() {
		return (rdbmsOverride != null) ? rdbmsOverride : dataSourceProvider.getChangeSet();
	}

}
