/*
 * The local host's name.
 */
package util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Returns the local host's name, or "localhost" when it cannot be resolved; getHostname makes the
 * same call under another name.
 */
public class HostNameResolver {

    public static String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }

    public static String getHostname() {
        return getHostName();
    }
}
