/*
 * Bound by CoreModule; no caller uses a member of it yet.
 */
package concurrency.scheduling;

public interface Dispatcher {
}
