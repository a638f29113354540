/*
 * Registry of networking bindings: Startable to a singleton StoreDiscovery, Lookup to
 * ServiceFinder and Resolver to ServiceResolver, leaving out any type passed to skip.
 */
package net;

import di.BindingRegistry;
import net.api.Lookup;
import net.api.Resolver;
import discovery.store.Startable;
import discovery.store.StoreDiscovery;
import net.impl.ServiceFinder;
import net.impl.ServiceResolver;

import javax.inject.Singleton;

public class NetworkBindings extends BindingRegistry {

    public NetworkBindings(Class ...skip) {

        // The skip set has to be filled before the binds below, which check it.
        super(skip);

        bind(Startable.class).to(StoreDiscovery.class).setAnnotation(Singleton.class);
        bind(Lookup.class).to(ServiceFinder.class);
        bind(Resolver.class).to(ServiceResolver.class);
    }
}
