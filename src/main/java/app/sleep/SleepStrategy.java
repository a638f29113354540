/*
 * Declares one method, sleep, that takes a long count named millis.
 */
package app.sleep;

public interface SleepStrategy {

    void sleep(long millis);
}
