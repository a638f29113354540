/*
 * Bound by NetworkBindings; no caller uses a member of it yet.
 */
package discovery.store;

public interface Startable {
}
