/*
 * Binder of data source providers, bound by app.changelog.DatabaseModule.
 */
package app.changelog.datasource.inject;

public interface DataSourceProviderBinder extends DatabaseBinding {
}
