/*
 * Sends serialized request text and returns the reply text; any exception signals transport
 * failure.
 */
package rpc2.proxy;

public interface RequestTransport {
    String send(String requestData) throws Exception;
}
