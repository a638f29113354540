/*
 * Finds a zone's changes by probing classpath resources built from a numbered template. It counts
 * up from a start point until a number has no resource. The latest change is the last one found
 * when counting from 1.
 */
package app.changelog;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ClasspathChangeLog implements ChangeLog {

	private final String zoneId;
	private final String resourceTemplate;

	public ClasspathChangeLog(String zoneId, String classpathResourceTemplate) {

		Preconditions.checkArgument(StringUtils.isNotBlank(zoneId), "ZoneID must be given");
		Preconditions.checkArgument(classpathResourceTemplate.startsWith("/"),
						"Resource template should start with forward slash: " + classpathResourceTemplate);
		Preconditions.checkArgument(classpathResourceTemplate.contains("{}"),
				"Resource template should contain {} placeholder: " + classpathResourceTemplate);

		this.zoneId = zoneId;
		this.resourceTemplate = classpathResourceTemplate;
	}

	@Override
	public List<ZoneChange> getChangesAfter(int startExcluded) {

		List<ZoneChange> changes = new ArrayList<>();

		// Scanning stops at the first missing number. With resources 1, 2, 3 and 5 and
		// startExcluded 1, the result is changes 2 and 3, and 5 is never reached.
		int sequence = startExcluded + 1;
		ZoneChange current = new ZoneChange(zoneId, resourceTemplate, sequence);

		while (current.isResourcePresent()) {
			changes.add(current);

			sequence++;
			current = current.withSequence(sequence);
		}

		return changes;
	}

	@Override
	public ZoneChange getLatest() {
		List<ZoneChange> fullChangelog = getChangesAfter(0);

		// Fails with IllegalArgumentException when even sequence 1 has no resource.
		Preconditions.checkArgument(!fullChangelog.isEmpty(),
				"No resource found for template " + resourceTemplate);

		return fullChangelog.get(fullChangelog.size() - 1);
	}

	/**
	 * For a zone with no DB_ZONE rows the query yields NULL, since SQL MAX over no rows is NULL.
	 */
	@Override
	public String getVersionQuery() {
		// single quotes are doubled so the zone id stays inside the SQL literal
		return "SELECT MAX(VERSION_ID) FROM DB_ZONE WHERE ZONE_ID = '" + zoneId.replace("'", "''") + "'";
	}
}
