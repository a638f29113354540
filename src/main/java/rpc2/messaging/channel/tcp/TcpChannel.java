/*
 * Wraps one connected socket as a Channel using length-prefixed framing. run announces the channel
 * to the acceptor's consumers, then blocks in readLoop, which feeds each chunk it reads into
 * onData. onData reassembles frames across chunk boundaries and passes each complete body to the
 * data listener. When the stream ends or reading fails, the socket is closed and the close
 * listener fires. send writes a whole frame under a lock, so concurrent senders do not interleave
 * their bytes.
 */
package rpc2.messaging.channel.tcp;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.transport.AcceptCallback;
import rpc2.transport.ListenerRegistry;
import rpc2.messaging.channel.Channel;

class TcpChannel implements Channel {
  private Socket socket;
  private final Object lock = new Object();
  final Logger log = LoggerFactory.getLogger(getClass());
  /**
   * The default listeners only log, so a packet that arrives before setDataListener is called is
   * lost.
   */
  private Consumer<byte[]> dataListener = dataPacket -> log.info("onDataPacket() unhandled");
  /**
   * Collects the 4-byte length across reads; body stays null while a header is still incomplete.
   */
  private ByteBuffer header = ByteBuffer.allocate(4);
  private ByteBuffer body;
  private int bodyLength;
  private AcceptCallback closeListener = () -> log.info("closeChannel() unhandled");

  public TcpChannel(Socket socket) {
    this.socket = socket;
  }

  public void run(ListenerRegistry<Consumer<Channel>> listeners) {
    try {
      // Consumers run before reading starts, so they can install the data and close listeners
      // before any packet arrives.
      listeners.getListeners().forEach(listener -> listener.accept(this));
      readLoop();
    } catch (SocketException ex) {
      log.info(String.format("cls=%s msg=%s %s", ex.getClass().getSimpleName(), ex.getMessage(), describe()));
    } catch (Exception ex) {
      log.error("", ex);
    }
    // Reached after end of stream or any exception; socket exceptions were logged at info level
    // and others at error level.
    closeSocket();
    closeListener.accept();

  }

  void readLoop() throws Exception {
    ByteBuffer data = ByteBuffer.allocate(2048);
    while (true) {
      // One read may hold part of a frame or several frames; onData handles both cases.
      int length = socket.getInputStream().read(data.array());
      if (length == -1) {
        break;
      }
      // Rewind to position 0 and cap the buffer at the bytes just read, so onData sees only fresh
      // data.
      data.rewind().limit(length);
      onData(data);
    }
  }

  // Packets are framed by a 4-byte length header followed by the body.
  // The body buffer grows as bytes arrive, up to the announced length.
  private void onData(ByteBuffer data) {
    while (data.hasRemaining()){
      if (body == null) {
        copyBuffer(data, header);
        if (!header.hasRemaining()) {
          // Flip makes the 4 collected bytes readable as one int.
          header.flip();
          bodyLength = header.getInt();
          if (bodyLength < 0) {
            throw new IllegalStateException(String.format("invalid packet length %d on socket %s", bodyLength, describe()));
          }
          // Start with at most 2048 bytes and grow on demand; for example, a 5000-byte body goes
          // from 2048 to 4096 to 5000.
          body  = ByteBuffer.allocate(Math.min(bodyLength, 2048));
        }
      }
      else {
        // A full buffer still below the announced length is doubled, clamped to bodyLength.
        if (!body.hasRemaining() && body.capacity() < bodyLength) {
          body = grow(body);
        }
        copyBuffer(data, body);
        // Capacity equals bodyLength at this point, so the array is exactly the packet.
        if (body.position() == bodyLength){
          byte[] dp = body.array();
          body = null;
          // After getInt the header has position 4 and limit 4; flip sets position to 0 and
          // readies it for the next frame's 4 bytes.
          header.flip();
          log.debug(String.format("packet received on socket %s packet.length=%d", describe(), dp.length));
          dataListener.accept(dp);
        }
      }
    }
  }

  private ByteBuffer grow(ByteBuffer buffer) {
    // Long arithmetic keeps the doubling from overflowing int before it is clamped.
    int capacity = (int) Math.min((long) buffer.capacity() * 2, bodyLength);
    ByteBuffer larger = ByteBuffer.allocate(capacity);
    // Flip then put copies the bytes received so far, leaving the new buffer positioned just after
    // them.
    buffer.flip();
    larger.put(buffer);
    return larger;
  }

  private void closeSocket() {
    try {
      socket.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }


  @Override
  public String describe() {
    return String.format("[local=%s remote=%s]", socket.getLocalSocketAddress().toString(), socket.getRemoteSocketAddress().toString());
  }

  /**
   * Copy data from src into dest without causing buffer overflow.
   */
  public static void copyBuffer(ByteBuffer src, ByteBuffer dest) {
    int toCopy = Math.min(src.remaining(), dest.remaining());
    for (int i = 0; i < toCopy; i++) {
      dest.put(src.get());
    }
  }

  @Override
  public void setDataListener(Consumer<byte[]> listener) {
    this.dataListener = listener;
  }

  @Override
  public void send(byte[] data) {
    ByteBuffer result = ByteBuffer.allocate(4);
    // ByteBuffer is big-endian by default, which matches header.getInt on the receiving side.
    result.putInt(data.length);
    result.flip();
    try {
      synchronized (lock) {
        socket.getOutputStream().write(result.array());
        socket.getOutputStream().write(data);
      }
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  @Override
  public void setCloseListener(AcceptCallback listener) {
    closeListener = listener;
  }
}
