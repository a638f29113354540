/*
 * Declares a single source for a revision string, implemented by ReleaseVersionProvider.
 */
package app.util;

public interface RevisionProvider {

    String getRevision();

}
