/*
 * Tasks run once by GuiceBootstrap after the injector is built and before the application starts.
 * The data location is already prepared by CommonCore.init, so there is nothing left to do here.
 */
package app.startup;

public class StartupTasks {

    public void start() {
    }
}
