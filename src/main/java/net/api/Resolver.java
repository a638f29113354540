/*
 * Bound by NetworkBindings; no caller uses a member of it yet.
 */
package net.api;

public interface Resolver {
}
