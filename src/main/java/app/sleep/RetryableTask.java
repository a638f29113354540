/*
 * A unit of work whose single run method may throw any exception.
 */
package app.sleep;

public interface RetryableTask {

    void run() throws Exception;
}
