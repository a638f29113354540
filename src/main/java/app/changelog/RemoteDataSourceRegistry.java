/*
 * Caches one DataSource per remote hostname. A data source is created on the first request through
 * ProviderFactory.providerForHost and reused afterwards. Because getDataSource is synchronized,
 * concurrent first requests for a host create only one data source. The literal hostname
 * "localhost" is refused with a RuntimeException.
 */
package app.changelog;

import java.util.HashMap;

import javax.inject.Inject;
import javax.sql.DataSource;

public class RemoteDataSourceRegistry implements DataSourceLookup {

	private final ProviderFactory dataSourceProviderFactory;
	private final RdbmsResolver rdbmsResolver;

	// data sources keyed by hostname
	private final HashMap<String, DataSource> dataSources = new HashMap<>();

	@Inject
	public RemoteDataSourceRegistry(ProviderFactory dsProviderFactory, RdbmsResolver remoteRdbmsResolver) {
		this.dataSourceProviderFactory = dsProviderFactory;
		this.rdbmsResolver = remoteRdbmsResolver;
	}

	@Override
	public synchronized DataSource getDataSource(String hostname) {
		if ("localhost".equals(hostname)) {
			throw new RuntimeException("Use the injected IDsProvider");
		}
		DataSource ds = dataSources.get(hostname);
		if (ds == null) {
			ds = dataSourceProviderFactory.providerForHost(hostname).createDataSource();
			dataSources.put(hostname, ds);			
		}
		return ds;	
	}

}
