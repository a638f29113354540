/*
 * An interface with no members, so it adds no methods to implementers.
 */
package concurrency;

public interface SleepService {
}
