package app.changelog;

import javax.sql.DataSource;

/**
 * 
 * Interface of operations related to the change log itself.
 *
 */
public interface SchemaMigrator {

	void migrate(DataSource dataSource, ChangeLog changeset);
}
