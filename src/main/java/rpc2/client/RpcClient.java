/*
 * Hands out a proxy of a given interface whose method calls are sent to a named queue.
 */
package rpc2.client;

public interface RpcClient {
    <T> T call(Class<T> proxyInterface, String queueName);
}
