/*
 * Each instance holds the attempt count and the last failure, so one instance serves one run.
 * Retry.of(n) sets the number of retries, withSleepTime replaces the default one-second pause, and
 * after run returns, isSuccessful and getLastException report the outcome.
 */
package app.retry;

import app.heap.Shutdown;
import app.sleep.RetryableTask;
import app.sleep.SleepStrategy;
import rpc2.messaging.util.Sleeper;

import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs a task, retrying it up to the given number of times with a sleep between
 * attempts, until it succeeds or the application shuts down.
 */
public class Retry {

    static final Logger log = LoggerFactory.getLogger(Retry.class);

    private final int maxAttempts;
    /**
     * Never reset, so calling run a second time on the same instance continues counting from where
     * the first call stopped.
     */
    private int attempt;
    private Duration sleepTime;
    private SleepStrategy sleeper;
    private Exception lastException;

    protected Retry(int times) {

        maxAttempts = times;
        sleeper = Sleeper.DEFAULT;
        sleepTime = Duration.standardSeconds(1);

    }

    public static Retry of(int times) {
        return new Retry(times);
    }

    public Retry withSleepTime(Duration sleepTime) {
        this.sleepTime = sleepTime;
        return this;
    }

    public void run(RetryableTask runnableEx) {

        // Shutdown is checked before every attempt, including after each sleep; if it is already
        // signalled before the first pass, the task never runs and lastException stays null.
        while (!Shutdown.getInstance().isShutdown()) {

            try {
                runnableEx.run();

                // Clearing this here means a success after earlier failures reports as successful.
                lastException = null;

                if ( attempt > 0 )
                    log.info(String.format("Retry recovered at number %s",  attemptLabel()));

                break;
            } catch (Exception ex) {
                lastException = ex;

                // The first try runs with attempt at 0, so Retry.of(3) allows up to four runs in
                // total: the initial one and three retries, stopping when the fourth failure finds
                // attempt equal to 3.
                if (attempt == maxAttempts)
                    break;
                else {
                    attempt++;
                    log.warn(String.format("Below the exception. After will follow retry number %s",  attemptLabel()), ex);
                    sleeper.sleep(sleepTime.getMillis());
                }
            }

        }
    }

    private String attemptLabel() {
        return String.format("%d of %d", attempt, maxAttempts);
    }


    public boolean isSuccessful() {
        return lastException == null;
    }

    public Exception getLastException() {
        return lastException;
    }
}
