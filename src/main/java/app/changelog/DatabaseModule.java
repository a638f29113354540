package app.changelog;

import javax.inject.Singleton;

import app.changelog.datasource.inject.DataSourceProviderBinder;
import app.changelog.datasource.inject.DataSourceProviderBinderImpl;
import di.BindingRegistry;

/**
 * This module binds all the usable database object instances to the interfaces it implements.
 *
 */
public class DatabaseModule extends BindingRegistry {

	public DatabaseModule(Class... ignore) {
		super(ignore);

		bind(DataSourceProviderBinder.class).to(DataSourceProviderBinderImpl.class);

		bind(DataSourceFactory.class).to(LocalDataSourceProvider.class).as(Singleton.class);

		bind(ProviderFactory.class).to(DataSourceProviderFactory.class);

		bind(DataSourceLookup.class).to(RemoteDataSourceRegistry.class).as(Singleton.class);

		bind(RdbmsResolver.class).to(NullRdbmsResolver.class);

		/*
		Lazy JDBC connection and rdbms for changeset
		 */
		bind(ConnectionProvider.class).to(LazyConnectionProvider.class);

		/*
		Dsl context factory
		 */
		bind(DslContextProvider.class).to(JooqDslContextProvider.class);

		/*
		Changeset Applier
		 */
		bind(XmlChangeApplier.class).to(XmlChangeApplierImpl.class).as(Singleton.class);

		/*
		Schema migrator
		 */
		bind(SchemaMigrator.class).to(XmlSchemaMigrator.class).as(Singleton.class);
	}

}
