/*
 * Contract for obtaining a DataSource by a string identifier.
 */
package app.changelog;

import javax.sql.DataSource;

public interface DataSourceLookup {

	DataSource getDataSource(String id);
}
