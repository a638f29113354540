/*
 * Supplies unconnected sockets to a client, so the caller chooses the socket type, such as TLS.
 */
package rpc2.messaging.channel.tcp;

import java.net.Socket;

public interface SocketFactory {
  Socket create() throws Exception;
}
