/*
 * Chooses the local IP address to bind to from all interface addresses. getAllAddresses maps each
 * address to its interface MTU. getLocalAddress keeps only routable addresses and picks the one
 * with the highest MTU, breaking ties with compareAddresses. It still prefers the host's own
 * address when that address's MTU equals the best. getMtu and compareAddresses are the helpers
 * behind this ranking.
 */
package net;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NetworkAddresses {

   /**
    * Get the local address that we bind to.
    * <br>
    * We will use local host address if it's valid
    * We will use the routable address with the highest MTU otherwise
    *
    * @return return local address
    */
   @SuppressWarnings("unchecked")
   public static InetAddress getLocalAddress()
       throws UnknownHostException {
      AddressFilter filter = new RoutableAddressFilter();
      InetAddress addrLocal = InetAddress.getLocalHost();
      InetAddress addrBest = null;

      // the "best" address is the one with the highest MTU
      int nMTUBest = 0;
      // Stays 0 when the local host address is not an accepted map entry, and then never equals
      // the best MTU, which is above 0 once any address is chosen.
      int nMTULocal = 0;

      for (Iterator iter = getAllAddresses().entrySet().iterator(); iter.hasNext(); ) {
         Map.Entry entry = (Map.Entry) iter.next();
         InetAddress addr = (InetAddress) entry.getKey();

         if (filter.accept(addr)) {
            Integer oMTU = (Integer) entry.getValue();
            // Interfaces whose MTU lookup failed are stored with null and count as MTU 0.
            int nMTU = oMTU == null ? 0 : oMTU;

            // remember the MTU value of the local address at this point
            if (addr.equals(addrLocal)) {
               nMTULocal = nMTU;
            }

            // Against an empty best, compareAddresses(addr, null) returns 1, so an address is
            // first taken only with an MTU above 0; among equal MTUs the address compareAddresses
            // ranks first wins.
            if (nMTU > nMTUBest ||
                    nMTU == nMTUBest && compareAddresses(addr, addrBest) < 0) {
               addrBest = addr;
               nMTUBest = nMTU;
            }
         }
      }

      if (addrBest == null) {
         throw new UnknownHostException("No local address matching " + filter);
      }

      return nMTUBest == nMTULocal && filter.accept(addrLocal) ? addrLocal : addrBest;
   }

   /**
    * Determine which of the specified addresses is better to use.
    *
    * @param addrA one valid address
    * @param addrB another valid address
    * @return a negative value if the first address is "better" ; 0 if they are equal ; a positive
    * value otherwise
    */
   public static int compareAddresses(InetAddress addrA, InetAddress addrB) {
      if (addrA == addrB) {
         return 0;
      } else if (addrA == null) {
         return -1;
      } else if (addrB == null) {
         return 1;
      } else if (addrA.isLoopbackAddress() && addrB.isLoopbackAddress()) {
         // both are loopback, not possible to determine which one is "better"
         return 0;
      } else {
         // Raw addresses are 4 bytes for IPv4 and 16 for IPv6, so after leading zeros are trimmed
         // an IPv4 address normally counts as shorter and therefore better.
         byte[] abA = addrA.getAddress();
         byte[] abB = addrB.getAddress();

         // ignore leading zeros
         int ofA = 0;
         for (int cbA = abA.length; ofA < cbA && abA[ofA] == 0; ++ofA) {
         }

         int cbsA = abA.length - ofA;

         int ofB = 0;
         for (int cbB = abB.length; ofB < cbB && abB[ofB] == 0; ++ofB) {
         }

         int cbsB = abB.length - ofB;
         // length of address without leading zeros is compared, shorter is "better"
         // (e.g. "0::1" is "better" than "2::1")
         if (cbsA < cbsB) {
            return -1;
         } else if (cbsB < cbsA) {
            return 1;
         }

         // compare byte value, with sign ignored
         for (int i = 0, c = cbsA; i < c; ++i) {
            if (abA[ofA + i] != abB[ofB + i]) {
               return (0xFF & abA[ofA + i]) >= (0xFF & abB[ofB + i]) ? 1 : -1;
            }
         }

         return 0;
      }
   }

   /**
    * Accept only routable addresses
    */
   public static class RoutableAddressFilter
           implements AddressFilter {
      @Override
      public boolean accept(Object o) {
         InetAddress addr = (InetAddress) o;
         return !addr.isLoopbackAddress() && !addr.isAnyLocalAddress() && !addr.isLinkLocalAddress();
      }

      public String toString() {
         return "RoutableFilter";
      }

      /**
       * Singleton routable address filter.
       */
      public static final RoutableAddressFilter INSTANCE = new RoutableAddressFilter();
   }

   /**
    * Address filter defines an interface for filtering InetAddress objects.
    */
   public interface AddressFilter {
      /**
       * Accepts or rejects the specified address.
       *
       * @param o InetAddress
       * @return true if matches
       */
      boolean accept(Object o);
   }

   /**
    * Get all the addresses from all the network interfaces.
    *
    * @return map of {@link InetAddress} objects mapped to the MTU value
    */
   public static Map getAllAddresses() {
      // Raw map from InetAddress to an Integer MTU or null; an address found on two interfaces
      // keeps the MTU of the last one enumerated.
      Map mapAddr = new HashMap();
      try {
         Enumeration enmrNI = NetworkInterface.getNetworkInterfaces();
         while (enmrNI != null && enmrNI.hasMoreElements()) {
            NetworkInterface ni = (NetworkInterface) enmrNI.nextElement();

            int nMTU = getMtu(ni);
            Object oMTU = nMTU != 0 ? nMTU : null;
            Enumeration enmrAddr = ni.getInetAddresses();
            while (enmrAddr.hasMoreElements()) {
               mapAddr.put(enmrAddr.nextElement(), oMTU);
            }
         }
      } catch (final SocketException e) {

      }
      // A SocketException during enumeration returns whatever was collected so far, possibly an
      // empty map, which makes getLocalAddress throw.
      return mapAddr;
   }

   /**
    * Return the MTU value on a NetworkInterface.
    * <p/>
    * return MAX_VALUE if no mtu
    *
    * @param ni the NetworkInterface to retrieve the MTU value from
    * @return the corresponding MTU value if it applies; 0 otherwise
    */
   public static int getMtu(NetworkInterface ni) {
      try {
         // A negative MTU maps to Integer.MAX_VALUE, so such an interface outranks all others; an
         // exception gives 0.
         int nMTU = ni.getMTU();
         return nMTU >= 0 ? nMTU : Integer.MAX_VALUE;
      } catch (Exception e) {
         return 0;
      }
   }
}
