/*
 * Unchecked wrapper whose cause is the InterruptedException raised in Sleeper.sleep.
 */
package rpc2.messaging.util;

public class ThreadSleepException extends RuntimeException {
  public ThreadSleepException(InterruptedException ex) {
    super(ex);
  }
}
