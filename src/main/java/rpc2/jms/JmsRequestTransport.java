package rpc2.jms;

import javax.inject.Inject;

import rpc2.client.QueueTransport;

/**
 * A {@link QueueTransport} implemented to be used over RPC and ActiveMQ's JMS support
 */

public class JmsRequestTransport implements QueueTransport {

    private RequestSender requestSender;
    private String queueName;

    @Inject
    public JmsRequestTransport(RequestSender requestSender) {
        this.requestSender = requestSender;
    }

    @Override
    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    @Override
    public String send(String requestData) throws Exception {
        return requestSender.send(queueName, requestData);
    }
}
