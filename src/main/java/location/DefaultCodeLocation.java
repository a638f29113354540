/*
 * The code location of the running process: its working directory, and the version read from the
 * release resource.
 */
package location;

import app.util.ReleaseVersionProvider;

public class DefaultCodeLocation implements CodeLocation {

    public static DefaultCodeLocation instance;

    @Override
    public String getDirectory() {
        return System.getProperty("user.dir");
    }

    @Override
    public String getVersion() {
        return new ReleaseVersionProvider().getRevision();
    }
}
