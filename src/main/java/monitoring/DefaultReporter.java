/*
 * Plain Reporter bound by CoreModule.
 */
package monitoring;

public class DefaultReporter implements Reporter {
}
