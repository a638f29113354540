/*
 * Registers the dependency injection bindings for the core services. The first group binds
 * interfaces to the static instances that CommonCore creates. This module must therefore be built
 * after CommonCore.init has run, because before that those static fields are still null. The rest
 * bind interfaces to implementation classes, and Clock and RevisionProvider are kept as
 * singletons.
 */
package core;

import javax.inject.Singleton;

import di.BindingRegistry;

import app.io.FileSpoolQueue;
import app.io.Serializer;
import app.io.SpoolQueue;
import app.io.XmlSerializer;

import app.util.ReleaseVersionProvider;
import app.util.RevisionProvider;

import location.CodeLocation;
import location.DataLocation;
import location.DefaultCodeLocation;
import location.DefaultDataLocation;

import concurrency.scheduling.DefaultScheduler;
import concurrency.scheduling.Scheduler;
import concurrency.scheduling.DefaultDispatcher;
import concurrency.scheduling.Dispatcher;
import concurrency.SleepService;
import rpc2.messaging.util.Sleeper;

import startup.DefaultStartup;
import startup.Startup;

import monitoring.DefaultMonitor;
import monitoring.DefaultReporter;
import monitoring.DefaultResolver;
import monitoring.Monitor;
import monitoring.Reporter;
import monitoring.Resolver;

import clock.Clock;
import clock.NoOpClock;

public class CoreModule extends BindingRegistry{

    public CoreModule(){
        bind(Serializer.class).toInstance(XmlSerializer.instance);
        bind(CoreInfo.class).toInstance(CorePropertyStore.instance);
        bind(DataLocation.class).toInstance(DefaultDataLocation.instance);
        bind(CodeLocation.class).toInstance(DefaultCodeLocation.instance);
        bind(AppIdentity.class).toInstance(DefaultAppIdentity.instance);
        bind(PropertyStore.class).toInstance(FilePropertyStore.defaultStore);
        bind(SpoolQueue.class).toInstance(FileSpoolQueue.instance);

        bind(SleepService.class).toInstance(Sleeper.instance);
        bind(Scheduler.class).to(DefaultScheduler.class);
        bind(Dispatcher.class).to(DefaultDispatcher.class);
        bind(Startup.class).to(DefaultStartup.class);
        bind(Reporter.class).to(DefaultReporter.class);
        bind(Resolver.class).to(DefaultResolver.class);
        bind(Monitor.class).to(DefaultMonitor.class);
        // Singleton scope means one NoOpClock is shared by every injection point.
        bind(Clock.class).to(NoOpClock.class).in(Singleton.class);
        bind(RevisionProvider.class).to(ReleaseVersionProvider.class).in(Singleton.class);
    }

}
