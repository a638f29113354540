/*
 * Records info and error messages; flush() is called to deliver them.
 */
package watchdog.notify.api;

public interface MessageLog {

    void logError(String message);

    void logInfo(String message);

    void flush();

}
