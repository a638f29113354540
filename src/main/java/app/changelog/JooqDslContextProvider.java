/*
 * Builds a jOOQ DSLContext on the connection held by the injected ConnectionProvider. The SQL
 * dialect is mapped from the provider's RdbmsDialect, and settings come from the PropertyStore.
 * Every getDsl call creates a new DslContextFactory, configures it, and only then creates the
 * context. A SQLException from getting the connection is rethrown unchecked.
 */
package app.changelog;

import java.sql.Connection;
import java.sql.SQLException;

import javax.inject.Inject;

import org.jooq.DSLContext;
import org.jooq.SQLDialect;

import app.changelog.dialect.DialectMapper;
import app.changelog.jooq.DslContextFactory;
import core.PropertyStore;
import rdbms.RdbmsDialect;

/**
 * Implementation for JOOQ context factory.
 * Callers get a DslContext through its getDsl method.
 *
 */
public class JooqDslContextProvider implements DslContextProvider {

	private ConnectionProvider connectionProvider;
	private PropertyStore appConfig;

	@Inject
	public JooqDslContextProvider(ConnectionProvider connectionProvider,
								  PropertyStore appConfig) {
		this.connectionProvider = connectionProvider;
		this.appConfig = appConfig;
	}

	@Override
	public DSLContext getDsl() {
		try {
			Connection connection = connectionProvider.getConnection();
			RdbmsDialect rdbms = connectionProvider.getChangeSet();
			SQLDialect sqlDialect = DialectMapper.toSqlDialect(rdbms);
			DslContextFactory jooqFactory = new DslContextFactory(connection, sqlDialect);
			jooqFactory.configure(appConfig);
			return jooqFactory.createDslContext();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

}
