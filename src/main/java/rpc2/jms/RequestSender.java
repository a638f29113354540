package rpc2.jms;

/**
 * A client interface for sending a Request to a JMS-based Rpc Server. Handles client reconnect on Session new
 */
public interface RequestSender {

    /**
     * Sends a request over a rpc mechanism. Handles session failure.
     * 
     * @param queueName to be used as remote rpc server address
     * @param requestData xml serialized for the rpc request
     * @return returns the response string.
     */
    String send(String queueName, String requestData);

}
