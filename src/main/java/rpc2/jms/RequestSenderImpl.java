/*
 * Sends JMS requests to named queues through one cached JmsRpcEndpoint per queue. Every endpoint
 * is built on the provider's session at that time. When the provider hands out a different
 * session, the cache is cleared so endpoints are rebuilt on the new one. Failures reach the caller
 * as RuntimeException.
 */
package rpc2.jms;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.jms.JMSException;
import javax.jms.Session;

import rpc2.commons.RpcRemoteException;

public class RequestSenderImpl implements RequestSender {

    private SessionProvider sessionProvider;
    /**
     * The session the cached endpoints were built on. It is compared by identity with the
     * provider's current session.
     */
    private Session session;

    @Inject
    public RequestSenderImpl(SessionProvider sessionProvider ) {
        this.sessionProvider = sessionProvider;
    }

    @Override
    public String send(String queueName, String requestData)
    {
        Objects.requireNonNull(queueName, "JMS queue name can't be null");
        // A new session was collected from sessionProvider, do some cleanup
        if(session != sessionProvider.getSession()) {
            // Rechecked under the lock so only one thread clears the cache for a given session
            // change.
            synchronized (endpoints) {
                if(session != sessionProvider.getSession()) {
                    // Old endpoints hold producers and reply queues of the previous session, so
                    // they are discarded.
                    endpoints.clear();
                    session = sessionProvider.getSession();
                }
            }
        }
        try
        {
            return sendToEndpoint(queueName, requestData);
        }
        catch (Exception ex) {
            // Wraps JMSException and unchecked failures, such as the queue timeout.
            throw new RuntimeException(ex);
        }
        catch (RpcRemoteException e) {
            // Needed separately because RpcRemoteException extends Throwable, not Exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Keyed by queue name. Compound get-then-put steps are guarded by synchronized blocks on this
     * map.
     */
    ConcurrentHashMap<String, JmsRpcEndpoint> endpoints = new ConcurrentHashMap<>();

    private String sendToEndpoint(String queueName, String requestData) throws JMSException, RpcRemoteException {
        JmsRpcEndpoint endPoint;
        // The lock makes sure only one endpoint is created per queue name.
        synchronized (endpoints) {
            endPoint = endpoints.get(queueName);
            if (endPoint == null) {
                endPoint = new JmsRpcEndpoint(queueName, sessionProvider);
                endpoints.put(queueName, endPoint);
            }
        }
        // Sent outside the lock, so requests to the same queue can wait for replies in parallel.
        return endPoint.sendRequest(requestData);

    }

}
