/*
 * Bound by CoreModule; no caller uses a member of it yet.
 */
package monitoring;

public interface Monitor {
}
