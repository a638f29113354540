/*
 * Declares a typed lookup returning a service for a requested class.
 */
package app.util;

public interface ServiceLocator {
    <T> T getService(Class<T> serviceType);
}
