/*
 * Runs the first runnable handed to it and silently ignores every later call.
 */
package app.util;

public class RunOnceGuard {

    boolean started;

    public synchronized void runOnce(Runnable runnableEx){

        if ( started )
            return;

        started = true;

        runnableEx.run();
    }

}
