/*
 * Builds pooled PostgreSQL data sources of type RetryingDataSource, taking URL parts, user and
 * password from the PropertyStore. A hostname set beforehand overrides the configured host. The
 * JDBC URL carries an ApplicationName made of the local host name, the application name and the
 * revision, each sanitized.
 */
package app.changelog.datasource.inject;

import app.changelog.DataSourceFactory;
import app.changelog.datasource.RetryingDataSource;
import util.HostNameResolver;
import rdbms.RdbmsDialect;
import app.util.RevisionProvider;
import app.util.StringDecoder;

import core.CommonCore;
import core.PropertyStore;

import javax.inject.Inject;

import org.apache.commons.dbcp.BasicDataSource;
import org.jooq.tools.StringUtils;

public class PostgresDataSourceProvider implements DataSourceFactory {

	/**
	 * Fallback credentials decoded once at class load, passed as the defaults for db.user and
	 * db.password.
	 */
	public static final String defaultUser = StringDecoder.decode("otsillac");
	public static final String defaultPassword = StringDecoder.decode("C6uEqrNvnvMHWufLH7ku8SmY");

	private final PropertyStore core;
	private final RevisionProvider revisionInfo;
	private String hostname;

	@Inject
	public PostgresDataSourceProvider(PropertyStore core, RevisionProvider revisionInfo) {
		this.core = core;
		this.revisionInfo = revisionInfo;
	}

	private BasicDataSource buildDataSource(String url) {
		return configure(url, new RetryingDataSource());
	}

	private BasicDataSource configure(String url, BasicDataSource ds) {

		ds.setUrl(url);
		ds.setDriverClassName("org.postgresql.Driver");
		ds.setUsername(getUser());
		ds.setPassword(getPassword());
		// DBCP waits at most 1000 ms for a free pooled connection and allows 16 active
		// connections.
		ds.setMaxWait(1000);
		ds.setMaxActive(16);

		return ds;
	}

	@Override
	public BasicDataSource createDataSource() {
		return buildDataSource(buildDefaultUrl());
	}

	/**
	 * Must be called before createDataSource to take effect, since the URL is built there.
	 */
	@Override
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	@Override
	public RdbmsDialect getChangeSet() {
		return RdbmsDialect.POSTGRESQL;
	}

	private String buildDefaultUrl() {
		return buildJdbcUrl(getDatabaseName());
	}

	private String getHostname() {
		// A non-blank hostname from setHostname wins; otherwise db.host is used, falling back to
		// localhost.
		return StringUtils.defaultIfBlank(hostname, core.getPropertyOrDefault("db.host", "localhost"));
	}

	private String getPort() {
		return core.getPropertyOrDefault("db.port", "1603");
	}

	private String getDatabaseName() {
		return core.getPropertyOrDefault("db.name", "db");
	}

	private String getUser() {
		return core.getPropertyOrDefault("db.user", defaultUser);
	}

	private String getPassword() {
		return core.getPropertyOrDefault("db.password", defaultPassword);
	}

	private String buildJdbcUrl(String databaseName) {
		String applicationName = sanitize(HostNameResolver.getHostName())
				+ "/" + sanitize(CommonCore.getInstance().appName)
				+ "/" + sanitize(revisionInfo.getRevision());

		return String.format("jdbc:postgresql://%s:%s/%s?ApplicationName=%s",
				getHostname(), getPort(), databaseName, applicationName);
	}

	private String sanitize(String in) {
		// \w matches letters, digits and underscore, so every other character, including slashes
		// and dots, becomes an underscore, leaving only the two added separators.
		return in.replaceAll("[^\\w]", "_");
	}
}
