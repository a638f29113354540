/*
 * In-process router that delivers each message to the listener registered for its destination, or
 * to the "*" catch-all. Every public method is synchronized on the router, so registration,
 * dispatch and observer changes never interleave. Listeners and observers are called while that
 * monitor is held; because monitors are reentrant, a callback may dispatch or register again on
 * the same thread. Registering also drains any queued messages for that destination, and an
 * unreachable destination produces an icmp notice sent to respondTo.
 */
package rpc2.messaging.message;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.transport.AcceptCallback;

public class MessageRouter implements MessageBus {

  final Logger log = LoggerFactory.getLogger(this.getClass());
  private final String id;
  /**
   * The LinkedHashMap keeps registration order, which getDestinations returns.
   */
  HashMap<String, MessageListener> listeners = new LinkedHashMap<>();
  private final HashMap<String, Queue<MessageView>> queues = new LinkedHashMap<>();
  private final HashSet<DestinationObserver> observers = new HashSet<>();

  @Inject
  protected MessageRouter() {
    this.id = "singleton_box";
    log.info("Creating " + id);
  }

  @Override
  public String getName() {
    return id;
  }

  @Override
  public synchronized void register(String destination, MessageListener listener) {
    log.debug(String.format("reg %s on %s", destination, id));
    // On a duplicate, the existing listener gets a heartbeat and stays registered, and the
    // exception names both listeners.
    MessageBus.MessageListener registered = listeners.getOrDefault(destination, null);
    if (registered != null) {
      registered.heartbeat();
      throw new DuplicateDestinationException(String.format("destination=[%s] registered=[%s] offending=[%s]", destination, registered.information(), listener.information()));
    }

    listeners.put(destination, listener);
    // Observers are notified before any queued messages are delivered to the new listener.
    notifyDestinationAdded(destination);

    // The catch-all accepts every destination, so every queue is drained.
    if ("*".equals(destination)) {
      drainAllQueues();
    } else {
      Queue<MessageView> queue = queues.get(destination);
      if (queue != null) {
        drainQueue(queue);
      }
    }
  }

  private void notifyDestinationAdded(String destination) {
    for (DestinationObserver observer : observers) {
      observer.destinationChanged(destination, true);
    }
  }

  private void notifyDestinationRemoved(String destination) {
    for (DestinationObserver observer : observers) {
      observer.destinationChanged(destination, false);
    }
  }

  private void drainAllQueues() {
    for (Queue<MessageView> queue : queues.values()) {
      drainQueue(queue);
    }
  }

  @Override
  public synchronized void unregister(String destination) {
    // Unregistering an unknown destination only logs a warning; observers are not called.
    if (!listeners.containsKey(destination)) {
      log.warn(String.format("request unregister %s on %s but destination was not registered", destination, id));
      return;
    }

    log.info(String.format("unregister %s on %s", destination, id));
    listeners.remove(destination);
    notifyDestinationRemoved(destination);
  }

  private void drainQueue(Queue<MessageView> queue) {
    while (queue.size() > 0) {
      // Messages leave in FIFO order through the full dispatch path, so ttl and expiry are checked
      // again.
      dispatch(queue.remove());
    }
  }

  @Override
  public synchronized void dispatch(MessageView message) {
    // The ttl is lowered on the message object before the checks; for example, a message arriving
    // with ttl 1 drops to 0 and is discarded.
    message.setTtl(message.getTtl() - 1);
    if (message.getTtl() <= 0) {
      log.warn("Message TTL expired. Destination [{}] expired [{}]", message.getDestination(), message.getExpiration());
      return;
    }
    if (isExpired(message)) {
      log.warn("Message Date expired. Destination [{}] expired [{}]", message.getDestination(), message.getExpiration());
      return;
    }

    MessageListener listener = listeners.get(message.getDestination());
    // An exact destination match takes priority over the "*" catch-all.
    if (listener == null) listener = listeners.get("*");
    if (listener != null) {
      listener.onMessage(message);
    } else if (!message.isIcmp()) {
      log.warn("Message destination=[{}] unreachable.  respondTo=[{}]", message.getDestination(), message.getRespondTo());
      if (log.isDebugEnabled()) {
        log.debug("message dropped content: " + message.getContent());
      }
      // The notice is a new Message with the default ttl of 25 and no expiration, carrying over
      // only the origin.
      Message drop = new Message(message.getRespondTo(), "message=destination unreachable");
      drop.setOrigin(message.getOrigin());
      drop.setIcmp(true);
      dispatch(drop);
    }
  }

  private boolean isExpired(MessageView message) {
    // An expiration equal to the current time counts as expired.
    return message.getExpiration() != null && message.getExpiration().compareTo(new Date()) <= 0;
  }

  @Override
  public synchronized List<String> getDestinations() {
    // Returns a copy, so callers can iterate without holding the router's monitor.
    return new ArrayList<>(listeners.keySet());
  }

  @Override
  public synchronized void addObserver(DestinationObserver observer) {
    observers.add(observer);
  }

  @Override
  public synchronized void removeObserver(DestinationObserver observer) {
    observers.remove(observer);
  }

  @Override
  public synchronized void runExclusive(AcceptCallback callback) {
    // The callback runs under the router monitor, so no other synchronized router call can run
    // during it.
    callback.accept();
  }
}
