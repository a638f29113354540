/*
 * The project's DDL builder for H2, supplied by H2PlatformAdapter.
 */
package app.db.platform;

import org.jumpmind.db.platform.h2.H2DdlBuilder;

public class H2DdlBuilderAdapter extends H2DdlBuilder {
}
