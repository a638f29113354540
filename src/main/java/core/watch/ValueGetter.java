/*
 * The contract a polling notifier calls to read the current value.
 */
package core.watch;

public interface ValueGetter<T> {
	Object get();
}
