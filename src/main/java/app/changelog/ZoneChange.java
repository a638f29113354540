/*
 * Represents one numbered change script of a zone. The sequence fills the template to name a
 * classpath resource. That resource is streamed into an XmlChangeApplier, and a DB_ZONE row then
 * records that the zone reached that version. Instances are immutable, and withSequence makes a
 * copy for another number.
 */
package app.changelog;

import com.google.common.base.Preconditions;

import java.io.InputStream;

import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

public class ZoneChange {

	private static final Logger logger = LoggerFactory.getLogger(ZoneChange.class);

	private final String zoneId;
	private final String resourceTemplate;
	private final int sequence;

	public ZoneChange(String zoneId, String classpathResourceTemplate, int sequence) {

		Preconditions.checkArgument(StringUtils.isNotBlank(zoneId), "ZoneID must be given");
		// The leading slash matters because Class.getResourceAsStream resolves a name without one
		// relative to this class's package instead of the classpath root.
		Preconditions.checkArgument(classpathResourceTemplate.startsWith("/"),
				"Resource template must be an absolute classpath resource name, but "
						+ classpathResourceTemplate + " does not start with a forward slash");

		this.zoneId = zoneId;
		this.resourceTemplate = classpathResourceTemplate;
		this.sequence = sequence;
	}

	public InputStream openResource() {
		String resourceName = getResourceName();
		InputStream in = getClass().getResourceAsStream(resourceName);
		Preconditions.checkNotNull(in, "Could not found resource for " + resourceName);
		return in;
	}

	public String getResourceName() {
		// MessageFormatter puts the sequence into the first {} of the template, so
		// "/zones/z-{}.xml" with sequence 3 gives "/zones/z-3.xml".
		return MessageFormatter.format(resourceTemplate, sequence).getMessage();
	}

	public int getSequence() {
		return sequence;
	}

	public void apply(XmlChangeApplier xmlToDatabase,
	                  DataSource dataSource,
	                  JdbcHelper jdbc) throws Exception {

			InputStream in = openResource();

			logger.info("Applying {}", getResourceName());
			try {
				xmlToDatabase.apply(in, dataSource);
			} finally {
				IOUtils.closeQuietly(in);
			}

			// The count check keeps a re-applied version from inserting a second DB_ZONE row for
			// the same zone and version.
			int recordExists = jdbc.queryInt("select count(*) from DB_ZONE where ZONE_ID = ? and VERSION_ID = ?",
					zoneId, sequence);

			if (recordExists == 0) {
				jdbc.insert("DB_ZONE", JdbcHelper.Params.of("ZONE_ID", zoneId).add("VERSION_ID", getSequence()));
			}
	}

	public boolean isResourcePresent() {
		return getClass().getResource(getResourceName()) != null;
	}

	public ZoneChange withSequence(int sequence) {
		return new ZoneChange(zoneId, resourceTemplate, sequence);
	}
}
