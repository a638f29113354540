/*
 * Applies one XML change set: reads the tables it describes, checks that every primary key column
 * is required, and alters the database of the current dialect to match them.
 */
package app.changelog;

import java.io.InputStream;

import javax.sql.DataSource;

import org.jumpmind.db.model.Database;
import org.jumpmind.db.platform.IDatabasePlatform;
import org.jumpmind.db.sql.SqlTemplateSettings;

import app.db.platform.DatabasePlatformFactory;

public class XmlChangeApplierImpl implements XmlChangeApplier {

	@Override
	public void apply(InputStream changeXml, DataSource dataSource) throws Exception {
		IDatabasePlatform platform = DatabasePlatformFactory.createPlatform(dataSource, new SqlTemplateSettings());
		Database database = platform.readDatabaseFromXml(changeXml, true);
		new PrimaryKeyValidator(database.getTables()).validate();
		platform.alterDatabase(database, false);
	}
}
