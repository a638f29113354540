/*
 * Contract for applying one XML change stream to a data source.
 */
package app.changelog;

import java.io.InputStream;

import javax.sql.DataSource;

public interface XmlChangeApplier {

	void apply(InputStream changeXml, DataSource dataSource) throws Exception;

}
