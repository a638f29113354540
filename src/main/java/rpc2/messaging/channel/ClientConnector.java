/*
 * A channel source that opens outgoing connections to a host and port, with optional reconnecting.
 */
package rpc2.messaging.channel;

public interface ClientConnector extends ChannelAcceptor{
  void connect(String host, int port);

  void setReconnecting(boolean reconnecting);
}
