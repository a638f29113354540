/*
 * Outcome of probing a URL; isCompleted() tells whether the status code or the exception applies.
 */
package watchdog.notify.api;

/**
 * Represents a result of an URL probe.
 */
public interface ProbeResult {

    int getStatusCode();

    boolean isCompleted();

    Exception getException();

}
