/*
 * The data source provider binder: the database binding of this package under the bound name.
 */
package app.changelog.datasource.inject;

import javax.inject.Inject;

import core.AppIdentity;
import core.PropertyStore;

public class DataSourceProviderBinderImpl extends DatabaseModule implements DataSourceProviderBinder {

	@Inject
	public DataSourceProviderBinderImpl(PropertyStore core, AppIdentity appInfo) {
		super(core, appInfo);
	}
}
