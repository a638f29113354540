/*
 * Guice module that binds Lifecycle to the application class given at construction, and
 * ServiceLocator to InstanceProvider, which wraps the injector itself.
 */
package di;

import app.util.ServiceLocator;
import core.Lifecycle;

/**
 * Module for initiating services from abstract ones.
 */
public class ApplicationModule extends BindingModule {

    private final Class<? extends Lifecycle> appClass;

    public ApplicationModule(Class<? extends Lifecycle> app) {
        this.appClass = app;
    }

    @Override
    protected void configure() {

        // lifecycle

        bind(Lifecycle.class).to(appClass);

        // locator
        bind(ServiceLocator.class).to(InstanceProvider.class);
    }
}
