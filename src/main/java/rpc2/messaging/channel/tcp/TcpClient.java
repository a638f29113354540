/*
 * Client side of the TCP channel layer. connect records the target and schedules connectLoop. Each
 * attempt in connectLoop creates a socket from the factory, connects it, and runs a TcpChannel on
 * the same thread until that connection ends, passing the channel to the consumers registered
 * through acceptChannels. Attempts are separated by a ten-second wait and repeat only while
 * reconnecting is true.
 */
package rpc2.messaging.channel.tcp;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.messaging.channel.ClientConnector;
import app.heap.Scheduler;
import rpc2.messaging.util.Sleeper;

class TcpClient extends AbstractChannelAcceptor implements ClientConnector {
  final Logger log = LoggerFactory.getLogger(getClass());
  private String host;
  private int port;
  private boolean reconnecting;
  private SocketFactory socketFactory;

  public TcpClient(SocketFactory socketFactory) {
    this.socketFactory = socketFactory;
  }

  @Override
  public void connect(String host, int port) {
    this.host = host;
    this.port = port;
    // Four random characters from a UUID keep task names distinct when several clients target the
    // same host and port.
    String rnd = UUID.randomUUID().toString().substring(0, 4);
    new Scheduler().schedule(String.format("tcpClient of %s:%d - %s", host, port, rnd), () -> {
      try {
        connectLoop();
      } catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    });
  }

  @Override
  public void setReconnecting(boolean reconnecting) {
    this.reconnecting = reconnecting;
  }


  void connectLoop() {
    int count = 0;
    // Do-while: one attempt always runs, and the ten-second wait after it happens even when
    // reconnecting is false.
    do {
      try {
        Socket socket = socketFactory.create();
        socket.connect(new InetSocketAddress(host, port));
        TcpChannel tcpChannel = new TcpChannel(socket);
        // count holds the number of finished attempts, so this message is logged only for
        // reconnects.
        if (count > 0) {
          log.info("Client socket connection reestablished " + tcpChannel.describe());
        }
        // Blocks until the channel's read loop ends.
        tcpChannel.run(listeners);
      } catch (Exception ex) {
        // Logged without a stack trace; the loop still waits and retries if reconnecting is set.
        log.error(ex.getClass().getSimpleName() + " " + ex.getMessage());
      }
      count++;
      log.info("Retrying to open a new tcpChannel in few seconds...");
      Sleeper.sleep(10000);
    } while (reconnecting);
  }
}
