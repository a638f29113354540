/*
 * The PostgreSQL database platform, created by DatabasePlatformFactory for the POSTGRESQL dialect.
 */
package app.db.platform.postgresql;

import javax.sql.DataSource;

import org.jumpmind.db.platform.postgresql.PostgreSqlDatabasePlatform;
import org.jumpmind.db.sql.SqlTemplateSettings;

public class PostgresPlatformAdapter extends PostgreSqlDatabasePlatform {

    public PostgresPlatformAdapter(DataSource dataSource, SqlTemplateSettings settings) {
        super(dataSource, settings);
    }
}
