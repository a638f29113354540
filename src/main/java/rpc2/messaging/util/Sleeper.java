/*
 * Static sleep helpers that turn InterruptedException into the unchecked ThreadSleepException.
 * Every static overload ends in sleep(long).
 */
package rpc2.messaging.util;

import app.heap.Shutdown;
import app.sleep.SleepStrategy;
import concurrency.SleepService;

import org.joda.time.Duration;

public class Sleeper implements SleepService {
  public static Sleeper instance = new Sleeper();
  public static final SleepStrategy DEFAULT = Sleeper::sleep;

  public static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException ex) {
      throw new ThreadSleepException(ex);
    }
  }

  public static void sleep(Duration duration) {
    sleep(duration.getMillis());
  }

  public static void sleepMillis(long millis) {
    sleep(millis);
  }

  /**
   * Blocks until the process is shutting down.
   */
  public static void sleep() {
    // Checks the shutdown flag once a second, so it returns up to about one second after shutdown
    // is flagged.
    while (!Shutdown.getInstance().isShutdown()) {
      sleep(1000L);
    }
  }
}
