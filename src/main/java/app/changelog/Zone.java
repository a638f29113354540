/*
 * Lists the database zones and gives each one a ClasspathChangeLog built from its zone id and
 * resource template. Every ChangeLog method forwards to that delegate. The delegates are created
 * in the enum constructor, so each zone holds a single change log.
 */
package app.changelog;

import java.util.List;

/**
 * Database zones.
 * Changeset files go into /db/{zoneId} directories.
 *
 */
public enum Zone implements ChangeLog {

	/**
	 * The first argument is the zone id and the second is the classpath resource template handed
	 * to the delegate.
	 */
	FRONTEND("frontend", "/db/frontend/schema-{}.xml"),
	UPDSERVER("updserver", "/db/updserver/schema-{}.xml"),
	LOG_SIGNATURE("log_signature", "/db/log_signature/schema-{}.xml"),
	CMP_RESULT("cmp_result", "/db/cmp_result/schema-{}.xml"),
	SYMMETRIC_PURGE_LOG("wd_purgelog", "/db/wd_purgelog/schema-{}.xml"),
	CORP_CRON("corp_cron", "/db/corp_cron/schema-{}.xml"),
	DEPLOY("deploy", "/db/deploy/schema-{}.xml"),
	APP_MASTER("app_master", "/db/app_master/schema-{}.xml"),
	;

	private final ChangeLog delegate;

	Zone(String zoneId, String resourceTemplate) {
		delegate = new ClasspathChangeLog(zoneId, resourceTemplate);
	}

	@Override
	public List<ZoneChange> getChangesAfter(int startExcluded) {
		return delegate.getChangesAfter(startExcluded);
	}

	@Override
	public ZoneChange getLatest() {
		return delegate.getLatest();
	}

	@Override
	public String getVersionQuery() {
		return delegate.getVersionQuery();
	}
}
