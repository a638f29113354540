/*
 * Credentials and client ID used to open a JMS connection.
 */
package rpc2.jms;

public interface ConnectionInfo {
    String getClientId();
    String getUsername();
    String getPassword();
}
