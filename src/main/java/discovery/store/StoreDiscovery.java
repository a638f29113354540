/*
 * Plain Startable bound by NetworkBindings as a singleton.
 */
package discovery.store;

public class StoreDiscovery implements Startable {
}
