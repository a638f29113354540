package app.changelog;

/**
 * Interface for data source provider factory
 */
public interface ProviderFactory {

	DataSourceFactory providerForHost(String hostname);

	DataSourceFactory localProvider();
}
