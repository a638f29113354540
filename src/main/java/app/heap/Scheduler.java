/*
 * Runs a job on a thread of its own, named after the job.
 */
package app.heap;

public class Scheduler {

    public Thread schedule(String name, Runnable job) {
        Thread thread = new Thread(job, name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
