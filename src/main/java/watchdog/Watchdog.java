/*
 * Starts the watchdog process by passing this class, the command-line arguments and WatchdogModule
 * to GuiceBootstrap. When start() is called it pulls each job from the ServiceLocator and starts
 * it in a fixed order. The OOM-killer, watchpack and disk-space jobs come first, then the core id
 * check. After that come the jobs that depend on the node group, the HTTP server and an optional
 * URL check. WatchdogModule combines the core, database and service bindings, and ServiceBindings
 * pairs each interface with the implementation the locator later hands out.
 */
package watchdog;

import app.changelog.DatabaseModule;

import app.util.ServiceLocator;

import core.CoreIdValidator;
import core.CoreInfo;
import core.CoreModule;
import core.Lifecycle;
import core.NodeGroup;
import core.PropertyStore;

import rpc2.messaging.util.Sleeper;

import messaging.mail.MailSender;
import messaging.mail.MailService;

import di.BindingModule;
import di.BindingRegistry;
import di.GuiceBootstrap;

import java.io.IOException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import proguard.annotation.KeepApplication;

import watchdog.diskspace.DiskSpaceJob;
import watchdog.diskspace.DiskSpaceListener;
import watchdog.diskspace.DiskSpaceMailAlerter;
import watchdog.diskspace.MonitoredPathProvider;
import watchdog.diskspace.PathProvider;
import watchdog.heartbeat.HeartbeatJob;
import watchdog.notify.api.Notifier;
import watchdog.notify.api.UrlChecker;
import watchdog.notify.mail.HttpUrlChecker;
import watchdog.notify.mail.WatchdogNotifier;
import watchdog.oomkiller.OomKillerJob;
import watchdog.purgelog.PurgeLogJob;
import watchdog.watchpack.HostStatusChecker;
import watchdog.watchpack.HostStatusCheckerImpl;
import watchdog.watchpack.WatchpackJob;
import watchdog.webserver.WebServerListJob;

@KeepApplication
public class Watchdog implements Lifecycle {

    public static final Logger log = LoggerFactory.getLogger(Watchdog.class);

    private CoreInfo core;

    private ServiceLocator services;

    private PropertyStore appProperties;

    public static void main(String[] args) throws Exception {
        GuiceBootstrap.run("watchdog", Watchdog.class, args, new WatchdogModule());
    }

    @Inject
    public Watchdog(CoreInfo core, ServiceLocator services, PropertyStore appProperties) {
        this.core = core;
        this.services = services;
        this.appProperties = appProperties;
    }

    /**
     * validateCoreId runs only after the OOM-killer, watchpack and disk-space calls have returned.
     * If it throws, start() exits with those three already registered or scheduled and skips
     * everything below.
     */
    @Override
    public void start() throws Exception {
        log.info("Starting {}", OomKillerJob.class.getSimpleName());
        services.getService(OomKillerJob.class).register();
        services.getService(WatchpackJob.class).schedule();
        services.getService(DiskSpaceJob.class).schedule();
        services.getService(CoreIdValidator.class).validateCoreId();

        // A MASTER node gets both the heartbeat and the purge-log job, a CORP node only the
        // purge-log job, and any other group neither.
        if (core.getNodeGroup() == NodeGroup.MASTER) {
            log.info("Starting {}", HeartbeatJob.class.getSimpleName());
            services.getService(HeartbeatJob.class).schedule();
        }

        if (core.getNodeGroup() == NodeGroup.MASTER || core.getNodeGroup() == NodeGroup.CORP) {
            log.info("Starting {}", PurgeLogJob.class.getSimpleName());
            services.getService(PurgeLogJob.class).schedule();
        }

        // Only an IOException from the HTTP server is caught and logged, so the URL check and the
        // final sleep still run. Any other exception leaves start().
        try {
            services.getService(WatchdogHttpServer.class).start();
        } catch (IOException e) {
            log.error("Could not start watchdog HTTP server", e);
        }

        // The URL check stays off unless the property is set to true, because a missing property
        // falls back to false.
        if (appProperties.getBooleanProperty("watchdog.url.check", false)) {
            log.info("Starting {}", WebServerListJob.class.getSimpleName());
            services.getService(WebServerListJob.class).schedule();
        }

        // The blocking sleep happens only when the Lifecycle service from the locator reports
        // itself enabled; otherwise start() returns as soon as the jobs are started.
        if (services.getService(Lifecycle.class).isEnabled()) {
            Sleeper.sleep();
        }
    }

    /**
     * Applies the core, database and service bindings, in that order, into one configuration.
     */
    public static class WatchdogModule extends BindingModule {

        public static final Logger log = LoggerFactory.getLogger(WatchdogModule.class);

        protected void configure() {
            applyBindings(new CoreModule());
            applyBindings(new DatabaseModule());
            applyBindings(new ServiceBindings());
        }
    }

    /**
     * Each bind pairs an interface used by the jobs with the concrete class supplied for it, such
     * as mail alerts for disk-space events.
     */
    public static class ServiceBindings extends BindingRegistry {

        public ServiceBindings() {
            bind(MailSender.class).to(MailService.class);
            bind(HostStatusChecker.class).to(HostStatusCheckerImpl.class);
            bind(DiskSpaceListener.class).to(DiskSpaceMailAlerter.class);
            bind(PathProvider.class).to(MonitoredPathProvider.class);
            bind(UrlChecker.class).to(HttpUrlChecker.class);
            bind(Notifier.class).to(WatchdogNotifier.class);
        }
    }

}
