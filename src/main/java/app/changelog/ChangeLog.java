/*
 * Contract for listing a zone's numbered changes and its stored-version query.
 */
package app.changelog;

import java.util.List;

public interface ChangeLog {

	List<ZoneChange> getChangesAfter(int startExcluded);

	ZoneChange getLatest();

	String getVersionQuery();
}
