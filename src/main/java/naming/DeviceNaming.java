/*
 * Derives a device name by adding ".for-device" to a core id, so "s1" becomes "s1.for-device".
 */
package naming;

public class DeviceNaming {

    public static String deviceNameFor(String coreId){
        return coreId+".for-device";
    }

}
