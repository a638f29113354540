/*
 * Picks the database platform adapter that matches the dialect reported by
 * RdbmsDialect.getCurrent(), passing the data source and SQL settings through unchanged.
 */
package app.db.platform;

import javax.sql.DataSource;

import org.jumpmind.db.platform.IDatabasePlatform;
import org.jumpmind.db.sql.SqlTemplateSettings;

import app.db.platform.postgresql.PostgresPlatformAdapter;
import rdbms.RdbmsDialect;

public class DatabasePlatformFactory {

    public static IDatabasePlatform createPlatform(DataSource dataSource,
                                                   SqlTemplateSettings settings) {
        // H2 and PostgreSQL are the only dialects handled here; any other dialect reaches the
        // throw below.
        if (RdbmsDialect.getCurrent() == RdbmsDialect.H2) {
            return new H2PlatformAdapter(dataSource, settings);
        } else if (RdbmsDialect.getCurrent() == RdbmsDialect.POSTGRESQL) {
            return new PostgresPlatformAdapter(dataSource, settings);
        }
        throw new RdbmsDialect.UnsupportedRdbmsException();
    }

    /**
     * Returns true only when the current dialect is POSTGRESQL, and false for H2 and every other
     * dialect.
     */
    public static boolean isAlternate(){
        return RdbmsDialect.getCurrent() == RdbmsDialect.POSTGRESQL;
    }
}
