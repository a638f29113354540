/*
 * Contract for a destination-keyed message bus: listeners register per destination, dispatch
 * routes messages, and observers are told when destinations are added or removed.
 */
package rpc2.messaging.message;

import java.util.List;

import rpc2.transport.AcceptCallback;

public interface MessageBus {
  interface MessageListener {
    void onMessage(MessageView message);

    /**
     * MessageRouter includes this text in duplicate-registration errors.
     */
    default String information() {
      return "NOT-AVAILABLE";
    }

    /**
     * MessageRouter calls this on the existing listener when another listener tries to register
     * for the same destination.
     */
    default void heartbeat() {
    }

  }

  interface DestinationObserver {
    void destinationChanged(String destination, boolean added);
  }


  String getName();

  void register(String destination, MessageListener listener);

  void unregister(String destination);

  void dispatch(MessageView message);

  void addObserver(DestinationObserver observer);

  void runExclusive(AcceptCallback callback);

  List<String> getDestinations();

  void removeObserver(DestinationObserver observer);
}
