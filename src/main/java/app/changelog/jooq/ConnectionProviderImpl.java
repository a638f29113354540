/*
 * Each configure call installs a new DefaultConnectionProvider around the same stored connection.
 * As a result, every configuration it customizes uses that one connection.
 */
package app.changelog.jooq;

import java.sql.Connection;

import org.jooq.Configuration;
import org.jooq.impl.DefaultConnectionProvider;

/**
 * A jOOQ {@link ConfigurationCustomizer} for a given JDBC {@link Connection}.
 */
public class ConnectionProviderImpl implements ConfigurationCustomizer {

	private Connection connection;

	public ConnectionProviderImpl(Connection connection) {
		this.connection = connection;
	}

	@Override
	public void configure(Configuration configuration) {
		configuration.set(new DefaultConnectionProvider(connection));
	}
}
