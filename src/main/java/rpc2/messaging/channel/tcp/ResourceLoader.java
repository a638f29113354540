/*
 * Opens a classpath resource relative to this class; getResourceAsStream returns null when it is
 * absent.
 */
package rpc2.messaging.channel.tcp;

import java.io.InputStream;

public class ResourceLoader {
  public static InputStream openResource(String resPath) {
    return ResourceLoader.class.getResourceAsStream(resPath);
  }
}
