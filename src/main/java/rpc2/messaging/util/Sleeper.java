package rpc2.messaging.util;

public class Sleeper {
  public static Sleeper instance = new Sleeper();
  
  public static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException ex) {
      throw new ThreadSleepException(ex);
    }
  }
}
