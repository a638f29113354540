/*
 * Bidirectional packet connection: callers install data and close listeners, send byte packets,
 * and get a printable description.
 */
package rpc2.messaging.channel;

import java.util.function.Consumer;

import rpc2.transport.AcceptCallback;

public interface Channel {
  void setDataListener(Consumer<byte[]> listener);
  void send(byte[] data);
  void setCloseListener(AcceptCallback listener);
  String describe();
}
