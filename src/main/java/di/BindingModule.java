/*
 * Guice module base that turns a BindingRegistry into real Guice bindings; applyBindings must be
 * called from a subclass's configure, because AbstractModule's bind works only there.
 */
package di;

import com.google.inject.AbstractModule;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BindingModule extends AbstractModule {

    private static final Logger log = LoggerFactory.getLogger(BindingModule.class);

    public void applyBindings(BindingRegistry bindingList) {
        for (Binding bind : bindingList.getBindings()) {

            // Binding a type to itself is rejected up front instead of being handed to Guice.
            if (bind.type == bind.implementation)
                throw new IllegalArgumentException(String.format("String class and implementation are the same %s", bind.type.getName()));

            // An instance takes priority over any implementation or scope. Otherwise a scope
            // annotation gives a scoped binding, to the implementation when one is set or else to
            // the type itself. With no scope annotation, a plain linked binding is made.
            if (bind.instance != null) {

                log.debug(String.format("bind %s toInstance %s ", bind.type.getName(), bind.instance));
                bind(bind.type).toInstance(bind.instance);

            } else if (bind.scope.annotation != null) {
                if (bind.implementation != null) {
                    log.debug(String.format("bind %s to %s in %s", bind.type.getName(), bind.implementation.getName(), bind.scope.annotation.getName()));
                    bind(bind.type).to(bind.implementation).in(bind.scope.annotation);

                } else {
                    log.debug(String.format("bind %s in %s", bind.type.getName(), bind.scope.annotation.getName()));
                    bind(bind.type).in(bind.scope.annotation);
                }
            } else {
                log.debug(String.format("bind %s to %s", bind.type.getName(), bind.implementation.getName()));
                bind(bind.type).to(bind.implementation);
            }
        }
    }

}
