/*
 * Turns a datagram's buffer into text, either for logging or as the payload up to the first zero
 * character.
 */
package net;

import java.net.DatagramPacket;

/**
 * Utilita su datagramPacket
 */
public class PacketUtils {

  public static String describe(DatagramPacket packet) {
    return String.format("pkt content: [%s] address %s of length %d ", new String(packet.getData()).trim(), packet.getAddress(), packet.getLength());
  }

  /**
   * estrae il contenuto fino a \0
   */
  public static String contentOf(DatagramPacket packet) {
    // Decodes the whole backing buffer, ignoring the packet length; cutting at the first zero
    // drops the unused tail.
    String dataStr = new String(packet.getData());
    int pos = dataStr.indexOf(0);
    if (pos > -1)
      dataStr = dataStr.substring(0, pos);
    return dataStr;
  }

}
