/*
 * Returns the operating system process id of the running JVM through ProcessHandle.
 */
package app.location;

public class ProcessIdentity {

    public static long getPid() {
        return ProcessHandle.current().pid();
    }
}
