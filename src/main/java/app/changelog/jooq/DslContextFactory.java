/*
 * Builds jOOQ DSLContexts from a fresh DefaultConfiguration on each call. A
 * ConfigurationCustomizer installs the connection, then dialect and render settings apply, plus
 * static statements and the debug listener when enabled. Flags are read at creation time, so
 * setters or configure(PropertyStore) must run before createDslContext.
 */
package app.changelog.jooq;

import app.util.EmptyChecker;

import core.PropertyStore;

import java.sql.Connection;

import org.jooq.Configuration;
import org.jooq.DSLContext;
import org.jooq.SQLDialect;
import org.jooq.conf.RenderNameStyle;
import org.jooq.conf.StatementType;
import org.jooq.impl.DSL;
import org.jooq.impl.DefaultConfiguration;
import org.jooq.impl.DefaultExecuteListenerProvider;

/**
 * Creates {@link DSLContext}s.
 */
public class DslContextFactory {

	/**
	 * Holds any ConfigurationCustomizer; the Connection constructor wraps its connection in a
	 * ConnectionProviderImpl.
	 */
	private final ConfigurationCustomizer connectionProvider;
	private final SQLDialect dialect;
	private boolean staticStatement;
	private boolean debug;

	/**
	 * Creates a new factory with the given JDBC connection and SQL dialect.
	 */
	public DslContextFactory(Connection conn, SQLDialect sqlDialect) {
		this(new ConnectionProviderImpl(conn), sqlDialect);
	}

	public DslContextFactory(ConfigurationCustomizer connectionProvider, SQLDialect sqlDialect) {
		this.connectionProvider = connectionProvider;
		this.dialect = sqlDialect;
	}

	/**
	 * Creates a new {@link DSLContext}.
	 */
	public DSLContext createDslContext() {
		Configuration configuration = new DefaultConfiguration();

		connectionProvider.configure(configuration);

		// A null dialect leaves the DefaultConfiguration default in place.
		if (dialect != null) {
			configuration.set(dialect);
		}

		// Names render without a schema prefix and without quoting or case changes.
		configuration.settings()
				.setRenderSchema(false);

		configuration.settings()
				.setRenderNameStyle(RenderNameStyle.AS_IS);

		if (staticStatement) {
			// STATIC_STATEMENT makes jOOQ inline bind values instead of sending prepared-statement
			// parameters.
			configuration.set(configuration.settings().withStatementType(StatementType.STATIC_STATEMENT));
		}

		if (debug) {
			configuration.set(new DefaultExecuteListenerProvider(new org.jooq.debug.aux.DebugListener()));
			// The debugger is static and started once per JVM, so later debug contexts reuse it.
			JooqDebugger.startDebugger();
		}

		return DSL.using(configuration);
	}

	public void setStaticStatement(boolean staticStatement) {
		this.staticStatement = staticStatement;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setDebugPort(int tcpPort) {
		// The port goes into JooqDebugger's static state, so it applies to every factory.
		JooqDebugger.setDebugPort(tcpPort);
	}

	public void configure(PropertyStore coreProperties) {

		if (coreProperties.getBooleanProperty("jooq.static.statement", false)) {
			setStaticStatement(true);
		}

		if (coreProperties.getBooleanProperty("jooq.debug", false)) {
			setDebug(true);

			String port = coreProperties.getProperty("jooq.debug.port");
			if (!EmptyChecker.isEmpty(port)) {
				// A non-numeric jooq.debug.port makes Integer.parseInt throw
				// NumberFormatException.
				setDebugPort(Integer.parseInt(port));
			}
		}
	}
}
