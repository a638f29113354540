/*
 * Wraps the local-database provider that ProviderFactory.localProvider returns, looked up once in
 * the constructor. It forwards data source creation and dialect lookup to that provider.
 * setHostname always throws, because this provider only ever targets the local database.
 */
package app.changelog;

import javax.inject.Inject;

import org.apache.commons.dbcp.BasicDataSource;

import rdbms.RdbmsDialect;

/**
 *
 * DataSource provider for locally hosted databases.
 *
 */
public class LocalDataSourceProvider implements DataSourceFactory {

	private DataSourceFactory delegate;

	@Inject
	public LocalDataSourceProvider(ProviderFactory dsProviderFactory) {
		delegate = dsProviderFactory.localProvider();
	}

	@Override
	public BasicDataSource createDataSource() {
		return delegate.createDataSource();
	}

	@Override
	public void setHostname(String hostname) {
		throw new RuntimeException("This data source is for connecting to the local database");
	}

	@Override
	public RdbmsDialect getChangeSet() {
		return delegate.getChangeSet();
	}

}
