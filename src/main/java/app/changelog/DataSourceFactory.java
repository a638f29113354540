/*
 * Contract for building a configured pooled data source and reporting its dialect.
 */
package app.changelog;

import rdbms.RdbmsDialect;

import org.apache.commons.dbcp.BasicDataSource;

public interface DataSourceFactory {

	BasicDataSource createDataSource();

	void setHostname(String hostname);

	RdbmsDialect getChangeSet();
}
