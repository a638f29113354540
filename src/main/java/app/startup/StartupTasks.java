/*
 * Tasks run once by GuiceBootstrap after the injector is built and before the application starts.
 * The data location is already prepared by CommonCore.init; here the core gets its uid, made and
 * stored in core.properties at the first start and kept at the next ones.
 */
package app.startup;

import javax.inject.Inject;

import core.CoreInfo;

public class StartupTasks {

    private final CoreInfo core;

    @Inject
    public StartupTasks(CoreInfo core) {
        this.core = core;
    }

    public void start() {
        core.ensureUid();
    }
}
