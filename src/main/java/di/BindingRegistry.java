/*
 * Collects Binding objects keyed by bound type, at most one per type, and leaves out any type
 * named at construction.
 */
package di;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class BindingRegistry {

    HashMap<Class, Binding> bindings = new HashMap<>();
    HashSet<Class> skipped = new HashSet<>();


    public BindingRegistry() {
    }

    public BindingRegistry(Class ...skip) {
        for (Class ign : skip)
            skipped.add(ign);
    }

    /**
     * Rebinding a type replaces the earlier entry; for a skipped type the Binding is still
     * returned for chaining but never stored.
     */
    public <T> Binding<T> bind(Class<T> clazz) {
        if (bindings.containsKey(clazz))
            bindings.remove(clazz);

        Binding<T> bindTo = new Binding<>(clazz);
        if (!skipped.contains(clazz))
            bindings.put(clazz, bindTo);
        return bindTo;
    }

    public Collection<Binding> getBindings() {
        return bindings.values();
    }


}
