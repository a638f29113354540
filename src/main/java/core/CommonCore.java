/*
 * Performs one-time process startup and holds the resulting singleton. When the class loads, the
 * static block routes java.util.logging through SLF4J, runs Bootstrap and records the start time.
 * init then creates the single instance. Its constructor fills the static instance fields of the
 * location, serializer, property store, identity, spool queue and HQ log appender classes in
 * dependency order, then sets up file logging and starts the shutdown hook, heap dumper, run info
 * writer and database configuration. getInstance throws until init has run, and a second
 * construction throws.
 */
package core;

import java.io.File;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.bridge.SLF4JBridgeHandler;

import app.heap.HeapDumper;
import app.heap.Shutdown;
import app.io.FileSpoolQueue;
import app.io.XmlSerializer;
import app.util.EmptyChecker;
import app.util.ReleaseVersionProvider;

import location.DefaultCodeLocation;
import location.DefaultDataLocation;
import location.LocationKey;

import bootstrap.Bootstrap;

import core.logging.LogInitializer;

import diagnostics.EnvironmentReport;
import diagnostics.RunInfoWriter;

import log.HqLogAppender;

import rdbms.DatabaseConfig;

/**
 * core initialization class
 */
public class CommonCore {

    public static Date startTime;
    private final LogInitializer logging;
    public String appName;
    final Logger log = LoggerFactory.getLogger(getClass());
    private static CommonCore instance;

    private static String defaultLogLevel="INFO";

    public static synchronized CommonCore getInstance(){
        if(instance==null){
            throw new NotInitializedException();
        }
        return instance;
    }

    static {
        // Removing the root handlers before installing the bridge keeps java.util.logging records
        // from being printed twice.
        SLF4JBridgeHandler.removeHandlersForRootLogger();
        SLF4JBridgeHandler.install();

        Bootstrap.run();

        // Set at class load, so it marks when CommonCore was first touched, not when init ran.
        startTime = new Date();
    }

    public static void init(String appName) {
        new CommonCore(appName,defaultLogLevel,null,null);
    }

    private CommonCore(String appName, String logLevelRoot, String multiApp, DefaultCodeLocation codebase) {
        // A second init throws here, before any shared static field is changed.
        if(instance!=null){
            throw new RuntimeException("Already initialized");
        }
        // Published before setup finishes, so getInstance returns this object while the rest of
        // the constructor is still running.
        instance=this;

        this.appName = appName.toLowerCase();

        ReleaseVersionProvider revisionInfo=new ReleaseVersionProvider();

        // Order matters: the data location is built from the code location, and the stores and
        // queues below resolve their paths through the data location.
        DefaultCodeLocation.instance=codebase!=null?codebase:new DefaultCodeLocation();
        DefaultDataLocation.instance = new DefaultDataLocation(DefaultCodeLocation.instance);
        XmlSerializer.instance=new XmlSerializer();
        CorePropertyStore.instance = new CorePropertyStore(DefaultDataLocation.instance);
        DefaultAppIdentity.instance = new DefaultAppIdentity(DefaultCodeLocation.instance, appName.toLowerCase());
        // General app settings live in the configurations directory under the lower-cased app
        // name, so app name "Shop" gives "shop.properties".
        FilePropertyStore.defaultStore=new FilePropertyStore(new File(
                DefaultDataLocation.instance.resolve(LocationKey.CONFIGURATIONS),
                DefaultAppIdentity.instance.getAppName() + ".properties"
        ));
        FileSpoolQueue.instance = new FileSpoolQueue(new File(
                DefaultDataLocation.instance.resolve(LocationKey.LOG),
                "to-hq-ser"
        ).toString());

        HqLogAppender.instance = new HqLogAppender(
                FileSpoolQueue.instance,
                DefaultAppIdentity.instance,
                XmlSerializer.instance
        );

        TimeKeeper.start();

        String multiAppSuffix;

        // The optional suffix tells several copies of the same app apart; init always passes null,
        // so the suffix is empty there.
        if(EmptyChecker.isEmpty(multiApp)){
            multiAppSuffix="";
        }
        else{
            multiAppSuffix="-"+multiApp;
        }

        // Example: app "Shop" at version "1.4" gives the log file "shop-1.4.log" in the log
        // directory.
        String appNameAndVers=this.appName +"-"+new DefaultCodeLocation().getVersion() + multiAppSuffix;
        File logFile=new File(DefaultDataLocation.instance.resolve(LocationKey.LOG),appNameAndVers+".log");

        this.logging=new LogInitializer(logFile,logLevelRoot).initLogging();

        log.info("Initialized common core for [{}]", appName);

        Shutdown.getInstance().installHook();

        log.info("Process name [{}]", EnvironmentReport.getRuntimeName());

        log.info(revisionInfo.getRevision());

        DefaultDataLocation.instance.prepare();

        HeapDumper heapDumpApp = new HeapDumper(DefaultDataLocation.instance, DefaultAppIdentity.instance);
        heapDumpApp.dumpJvmHeap();

        // Any thread that ends with an uncaught exception is logged through this logger instead of
        // the JVM's default stack trace output.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                log.error("Uncaught Exception in thread '" + t.getName(), e);
            }
        });

        RunInfoWriter runInfoPoll=new RunInfoWriter(DefaultDataLocation.instance, DefaultAppIdentity.instance,revisionInfo);
        // Starts the background run info thread; its directory is resolved through the data
        // location prepared above.
        runInfoPoll.start();

        new DatabaseConfig(CorePropertyStore.instance).init();
    }

    /**
     * Thrown by getInstance when init has not yet run.
     */
    private static class NotInitializedException extends RuntimeException{}
}
