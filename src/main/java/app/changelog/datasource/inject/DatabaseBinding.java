/*
 * Marks the database binding that holds the property store and the application identity.
 */
package app.changelog.datasource.inject;

public interface DatabaseBinding {
}
