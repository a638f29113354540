/*
 * The process's shutdown: one JVM hook that marks the process as shutting down and runs the
 * registered hooks, and exit with a status code.
 */
package app.heap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Shutdown {

    private static final Logger log = LoggerFactory.getLogger(Shutdown.class);
    private static final Shutdown instance = new Shutdown();

    /**
     * Copy-on-write, so hooks added while runHooks iterates do not disturb the loop; a running
     * pass sees only the hooks present when it began.
     */
    private final List<Runnable> hooks = new CopyOnWriteArrayList<>();
    private volatile boolean shuttingDown;
    /**
     * Read and written only inside the synchronized installHook, so two racing callers still
     * register just one JVM hook.
     */
    private boolean hookInstalled;

    public static Shutdown getInstance() {
        return instance;
    }

    public static Shutdown get() {
        return instance;
    }

    public synchronized void installHook() {
        if (!hookInstalled) {
            hookInstalled = true;
            Runtime.getRuntime().addShutdownHook(new Thread(this::runHooks, "shutdown-hook"));
        }
    }

    public void addShutdownHook(Runnable hook) {
        hooks.add(hook);
    }

    public boolean isShutdown() {
        return shuttingDown;
    }

    public boolean isShuttingDown() {
        return shuttingDown;
    }

    public static void exit(int code) {
        log.info("Exit with code {}", code);
        System.exit(code);
    }

    /**
     * Sets the flag first so isShuttingDown reports true while hooks run; a RuntimeException from
     * one hook is logged and the rest still run, but an Error ends the loop.
     */
    void runHooks() {
        shuttingDown = true;
        log.info("Shutting down");
        for (Runnable hook : hooks) {
            try {
                hook.run();
            } catch (RuntimeException e) {
                log.error("Shutdown hook failed", e);
            }
        }
    }
}
