/*
 * Probes a URL and reports the outcome as a ProbeResult.
 */
package watchdog.notify.api;

public interface UrlChecker {

    ProbeResult probe(String url);

}
