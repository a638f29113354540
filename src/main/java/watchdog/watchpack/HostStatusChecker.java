/*
 * Reports whether a named host is up, and may throw when the check fails.
 */
package watchdog.watchpack;

public interface HostStatusChecker {
    boolean isUp(String host) throws Exception;
}
