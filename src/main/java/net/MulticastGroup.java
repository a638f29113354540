/*
 * Owns one multicast receive socket for a group address and port. join opens it with the
 * configured read timeout and joins the group on every given interface, so one socket serves
 * several network cards.
 */
package net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gestisce un connessione con multicast socket.
 */
public class MulticastGroup {

    final Logger log = LoggerFactory.getLogger(getClass());

    private final String group;
    private final int port;
    private MulticastSocket socket;
    private final int timeout;


    public MulticastGroup(String group, int port, int timeOut) {
        this.group = group;
        this.port = port;
        this.timeout = timeOut;
    }

    public MulticastSocket getSocket() {
        return socket;
    }

    /**
     * esegue un join multicast. accetta il network interface come lista in modo da gestire il multi nic.
     */
    public void join(List<NetworkInterface> list) {
        // A repeated join closes the previous socket first, so callers still holding it from
        // getSocket will find it closed.
        if (socket != null)
            socket.close();

        InetSocketAddress socketAddress = new InetSocketAddress(group, port);
        try {
            // Receive
            socket = new MulticastSocket(port);
            // Each receive blocks for at most this many milliseconds and then throws
            // SocketTimeoutException; 0 waits indefinitely.
            socket.setSoTimeout(timeout);

            for (NetworkInterface netInt : list) {
                socket.joinGroup(socketAddress, netInt);
                if (log.isDebugEnabled())
                    log.debug("Socket joinGroup {} {}", group, netInt);
            }

        } catch (IOException e) {
            // An IOException from opening or joining is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
