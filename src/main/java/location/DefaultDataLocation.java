/*
 * The data home: the system property data.home, else the environment setting DATA_HOME, else the
 * folder "data" in the code location's directory. Each LocationKey is a directory below it.
 */
package location;

import java.io.File;

public class DefaultDataLocation implements DataLocation {

    public static DefaultDataLocation instance;

    private final File home;

    public DefaultDataLocation(CodeLocation codeLocation) {
        String configured = System.getProperty("data.home", System.getenv("DATA_HOME"));
        home = configured != null ? new File(configured) : new File(codeLocation.getDirectory(), "data");
    }

    @Override
    public String resolve(LocationKey key) {
        return new File(home, key.directoryName).getAbsolutePath();
    }

    @Override
    public String getPath(LocationKey key) {
        return resolve(key);
    }

    @Override
    public void prepare() {
        for (LocationKey key : LocationKey.values()) {
            File dir = new File(resolve(key));
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("Cannot create directory " + dir);
            }
        }
    }
}
