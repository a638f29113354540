/*
 * An H2 database platform whose one change is to supply its own DDL builder in place of the
 * default one.
 */
package app.db.platform;

import javax.sql.DataSource;

import org.jumpmind.db.platform.h2.H2DatabasePlatform;
import org.jumpmind.db.platform.h2.H2DdlBuilder;
import org.jumpmind.db.sql.SqlTemplateSettings;

/**
 * H2 platform that uses a custom DDL builder.
 */
public class H2PlatformAdapter extends H2DatabasePlatform {

    public H2PlatformAdapter(final DataSource dataSource, final SqlTemplateSettings settings) {
        super(dataSource, settings);
    }

    @Override
    protected H2DdlBuilder createDdlBuilder() {
        // A new builder instance is created on each call to this factory method.
        return new H2DdlBuilderAdapter();
    }
}
