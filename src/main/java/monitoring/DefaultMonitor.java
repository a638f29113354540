/*
 * Plain Monitor bound by CoreModule.
 */
package monitoring;

public class DefaultMonitor implements Monitor {
}
