/*
 * Checks NetworkBindings inside a Guice injector. Startable resolves to one shared StoreDiscovery
 * and Lookup resolves to ServiceFinder. A type passed to the constructor is left out of the
 * bindings, while the default set binds ServiceResolver.
 */
package net;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.google.inject.Guice;
import com.google.inject.Injector;

import di.BindingModule;
import discovery.store.Startable;
import discovery.store.StoreDiscovery;
import net.api.Lookup;
import net.api.Resolver;
import net.impl.ServiceFinder;
import net.impl.ServiceResolver;

class NetworkBindingsTest {

    @Test
    void bindingsResolveAndSkipWhatTheCallerLeavesOut() {
        Injector injector = Guice.createInjector(new BindingModule() {
            @Override
            protected void configure() {
                applyBindings(new NetworkBindings(Resolver.class));
            }
        });
        assertTrue(injector.getInstance(Startable.class) instanceof StoreDiscovery);
        // assertSame shows that Startable is bound as a singleton.
        assertSame(injector.getInstance(Startable.class), injector.getInstance(Startable.class));
        assertTrue(injector.getInstance(Lookup.class) instanceof ServiceFinder);
        assertTrue(new NetworkBindings().getBindings().stream().anyMatch(b -> b.implementation == ServiceResolver.class));
        // With Resolver passed in, no binding has Resolver as its type.
        assertTrue(new NetworkBindings(Resolver.class).getBindings().stream().noneMatch(b -> b.type == Resolver.class));
    }
}
