/*
 * Builds client connectors that share one socket factory, with TLS as the default.
 * TlsSocketFactory builds its SSL socket factory lazily on the first create call from a trust
 * store on the classpath, then reuses it for every later socket.
 */
package rpc2.messaging.channel.tcp;

import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import rpc2.messaging.channel.ClientConnector;

public class TcpClientFactory {
  SocketFactory socketFactory;

  public TcpClientFactory() {
    this(null);
  }

  public TcpClientFactory(SocketFactory factory) {
    // A null factory selects TLS.
    if (factory == null){
      socketFactory = new TlsSocketFactory();
    }
    else {
      socketFactory = factory;
    }
  }

  public ClientConnector newClient() {
    // Each call returns a new client, but all clients share the socket factory and therefore its
    // cached SSL setup.
    return new TcpClient(socketFactory);
  }

  public static class TlsSocketFactory implements SocketFactory {
    private SSLSocketFactory sslSocketFactory;

    @Override
    public Socket create() throws Exception {
      if (sslSocketFactory == null) {
        // The trust store uses the JVM default keystore type and is read from the classpath.
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        InputStream is = ResourceLoader.openResource("/rpc2/msgserver/cert/clientstore");
        trustStore.load(is, "TRUSTSTORE_PASSWORD".toCharArray());
        is.close();
        TrustManagerFactory tmf = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is presented; a null random source selects
        // the default SecureRandom; the trust managers check the server against the loaded store.
        sslContext.init(null, trustManagers, null);
        sslSocketFactory = sslContext.getSocketFactory();
      }
      // Returns an unconnected socket, which TcpClient then connects.
      return sslSocketFactory.createSocket();

    }
  }
}
