/*
 * Receives a PropertyStore and an AppIdentity by injection and keeps both in final fields.
 */
package app.changelog.datasource.inject;

import core.AppIdentity;
import core.PropertyStore;

import javax.inject.Inject;

public class DatabaseModule implements DatabaseBinding {

	private final PropertyStore core;
	private final AppIdentity appInfo;

	@Inject
	public DatabaseModule(PropertyStore core, AppIdentity appInfo) {
		this.core = core;
		this.appInfo = appInfo;
	}
}
