/*
 * Supplies the path that the injected DataLocation resolves for the DB location key, used for disk
 * space checks.
 */
package watchdog.diskspace;

import location.DataLocation;
import location.LocationKey;

import javax.inject.Inject;

public class MonitoredPathProvider implements PathProvider {

    private final DataLocation dataLocation;

    @Inject
    public MonitoredPathProvider(DataLocation location) {
        this.dataLocation = location;
    }

    @Override
    public String getPath() {
        return dataLocation.resolve(LocationKey.DB);
    }

}
