/*
 * Holds one shared, mutable RPC reply timeout in seconds that starts at 240.
 */
package app.util;

public class Timeouts {

    public static int rpcTimeoutSeconds = 240;

}
