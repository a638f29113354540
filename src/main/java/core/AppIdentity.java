/*
 * Names a running app: its name, its process name and a combined full name.
 */
package core;

public interface AppIdentity {

    String getAppName();
    String getProcessName();
    String getFullName();
}
