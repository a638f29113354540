/*
 * A request transport whose destination queue name is set separately, before any send.
 */
package rpc2.client;

import rpc2.proxy.RequestTransport;

public interface QueueTransport extends RequestTransport {
    void setQueueName(String queueName);
}
