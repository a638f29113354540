/*
 * Thrown by MessageRouter.register when a destination already has a listener.
 */
package rpc2.messaging.message;

public class DuplicateDestinationException extends RuntimeException {
  public DuplicateDestinationException(String message) {
    super(message);
  }
}
