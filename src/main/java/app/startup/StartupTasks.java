/*
 * Tasks run once by GuiceBootstrap after the injector is built and before the application starts.
 * It makes sure the data location's directories exist.
 */
package app.startup;

import javax.inject.Inject;

import location.DataLocation;

public class StartupTasks {

    private final DataLocation dataLocation;

    @Inject
    public StartupTasks(DataLocation dataLocation) {
        this.dataLocation = dataLocation;
    }

    public void start() {
        dataLocation.prepare();
    }
}
