/*
 * Bound by CoreModule; no caller uses a member of it yet.
 */
package startup;

public interface Startup {
}
