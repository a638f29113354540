/*
 * Picks a DataSourceFactory by database platform and hands it out either for a named remote host
 * or for the local database. providerForHost asks the RdbmsResolver for the host's platform,
 * fetches the matching provider from the ServiceLocator and sets the hostname on it. localProvider
 * uses the platform that CoreInfo reports. Only PostgreSQL maps to a provider, and any other
 * dialect throws a RuntimeException.
 */
package app.changelog;

import javax.inject.Inject;

import app.changelog.datasource.inject.PostgresDataSourceProvider;
import app.util.ServiceLocator;
import core.CoreInfo;
import rdbms.RdbmsDialect;

/**
 * Creates data source providers for the local database and for remote hosts,
 * choosing the provider by the resolved database platform.
 *
 */
public class DataSourceProviderFactory implements ProviderFactory {

	private final CoreInfo localDbInfo;
	private final ServiceLocator services;
	private final RdbmsResolver rdbmsResolver;

	@Inject
	public DataSourceProviderFactory(CoreInfo core,
									 ServiceLocator services,
									 RdbmsResolver remoteRdbmsResolver) {
		this.localDbInfo = core;
		this.services = services;
		this.rdbmsResolver = remoteRdbmsResolver;
	}

	private DataSourceFactory providerFor(RdbmsDialect rdbms) {
		if (rdbms == RdbmsDialect.POSTGRESQL) {
			return services.getService(PostgresDataSourceProvider.class);
		} else {
			throw new RuntimeException("database " + rdbms.driverName + " not supported");
		}
	}

	@Override
	public DataSourceFactory providerForHost(String hostname) {
		RdbmsDialect rdbms = rdbmsResolver.resolve(hostname);
		DataSourceFactory provider = providerFor(rdbms);
		provider.setHostname(hostname);
		return provider;
	}

	@Override
	public DataSourceFactory localProvider() {
		return providerFor(localDbInfo.getDbDriver());
	}

}
