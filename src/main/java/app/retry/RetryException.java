/*
 * Unchecked wrapper that carries another throwable as its cause.
 */
package app.retry;

public class RetryException extends RuntimeException {
    public RetryException(Throwable ex) {
        super(ex);
    }
}
