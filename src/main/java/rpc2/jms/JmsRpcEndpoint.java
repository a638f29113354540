/*
 * Sends text requests to one named queue and blocks the caller until a matching reply arrives or a
 * timeout passes. At construction it creates a producer for the queue and a temporary reply queue
 * from the provider's current session, with itself as that queue's listener. sendRequest stores a
 * PendingResponse in a shared map under a random correlation ID, sends the message and waits on
 * that entry's condition. onMessage runs on the JMS delivery thread, finds the entry by the
 * reply's correlation ID, stores the text and signals the waiter. The entry is removed when each
 * call ends, so later replies are only logged.
 */
package rpc2.jms;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.commons.RpcQueueTimeoutException;
import rpc2.commons.RpcRemoteException;
import app.util.Timeouts;

class JmsRpcEndpoint implements MessageListener
{
    final static Logger log = LoggerFactory.getLogger(JmsRpcEndpoint.class);
    /**
     * Set as JMSReplyTo on every request, so the server replies here.
     */
    public TemporaryQueue responseQueue;
    public MessageProducer producer;
    private String queueName;
    private SessionProvider sessionProvider;

    /**
     * One per in-flight request. The response stays null until onMessage fills it, and the lock
     * guards both the response and the condition.
     */
    class PendingResponse {
        String response;
        final Lock lock = new ReentrantLock();
        final Condition responseReceived = lock.newCondition();
    }
    /**
     * Concurrent because sender threads add and remove entries while the delivery thread reads
     * them.
     */
    ConcurrentHashMap<String, PendingResponse> pendingResponses = new ConcurrentHashMap<>();

    public JmsRpcEndpoint(String queueName, SessionProvider sessionProvider) throws JMSException {
        this.queueName = queueName;
        this.sessionProvider = sessionProvider;
        initQueues();
    }

    /**
     * The producer and reply queue belong to the session current at this moment and are not
     * rebuilt here if the provider later switches sessions.
     */
    private void initQueues() throws JMSException {
        Session session = sessionProvider.getSession();

        if (log.isDebugEnabled())
            log.debug("Instance={} creating destination queue={}", System.identityHashCode(this), this.queueName);

        Queue adminQueue = session.createQueue(this.queueName);
        producer = session.createProducer(adminQueue);
        // Requests are not stored persistently, and unconsumed ones expire after the time to live.
        producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
        producer.setTimeToLive(240000);// 4 minutes

        // setup the response queue
        responseQueue = session.createTemporaryQueue();
        MessageConsumer responseConsumer = session.createConsumer(responseQueue);
        // Replies arrive asynchronously through onMessage instead of a blocking receive.
        responseConsumer.setMessageListener(this);
    }

    public void onMessage(Message message)
    {
        if (log.isDebugEnabled())
            log.debug("Instance={} onMessage queue={} id={}", System.identityHashCode(this), queueName, getMessageId(message));
        try
        {
            // Non-text messages are dropped without a log line.
            if (!(message instanceof TextMessage))
                return;

            TextMessage textMessage = (TextMessage) message;
            String correlationId = textMessage.getJMSCorrelationID();

            PendingResponse endPoint = pendingResponses.get(correlationId);
            if(endPoint != null) {
                // The sender holds this lock from before sending until its await releases it.
                // Taking it here therefore waits until the sender is waiting, so the signal is not
                // lost.
                endPoint.lock.lock();
                try {
                    endPoint.response = textMessage.getText();
                    endPoint.responseReceived.signal();
                }
                finally{
                    endPoint.lock.unlock();
                }
            }else{
                // No entry means the sender already timed out and removed it, or the ID was never
                // issued here.
                log.warn("CorrelationId not found {}. Msg received after timeout?", correlationId);
            }
        }
        catch (JMSException e) {
            // Rethrown unchecked to the JMS provider's delivery thread.
            throw new RuntimeException(e);
        }
    }

    /**
     * Used only for debug logging; a failure becomes text instead of an exception.
     */
    private String getMessageId(Message message) {
        try {
            return message.getJMSMessageID();
        }
        catch (JMSException e) {
            return "exception:" + e.getMessage();
        }
    }

    public String sendRequest(String requestData) throws JMSException, RpcRemoteException
    {
        if (log.isDebugEnabled())
            log.debug("request=[{}]", requestData);

        TextMessage txtMessage = sessionProvider.getSession().createTextMessage();
        txtMessage.setText(requestData);
        txtMessage.setJMSReplyTo(responseQueue);

        PendingResponse response = new PendingResponse();
        String correlationId = UUID.randomUUID().toString();
        // Registered before sending, so a reply that comes back at once still finds its entry.
        pendingResponses.put(correlationId, response);
        try {
            txtMessage.setJMSCorrelationID(correlationId);
            response.lock.lock();
            // The time to live is passed explicitly again, so this send also expires after 240000
            // ms.
            producer.send(txtMessage, producer.getDeliveryMode(), producer.getPriority(), 240000);

            // Read on every call, so a changed timeout applies to the next request.
            final int timeout = Timeouts.rpcTimeoutSeconds; // in seconds
            // A true result means no reply arrived in time.
            if(awaitResponse(response, timeout)){
                throw new RpcQueueTimeoutException(queueName, timeout, TimeUnit.SECONDS);
            }
            return response.response;
        }
        finally {
            // Runs on success, timeout or send failure alike, so the map never keeps finished
            // requests.
            response.lock.unlock();
            pendingResponses.remove(correlationId);
        }
    }

    /**
     * Returns true in case of timeout.
     * @param response instance to wait the result.
     * @param rpcMessageResponseTimeoutSec timeout
     * @return true if timeouts.
     */
    private boolean awaitResponse(PendingResponse response, int rpcMessageResponseTimeoutSec) {

        // A zero timeout counts as an immediate timeout, with no wait at all.
        if(rpcMessageResponseTimeoutSec == 0) {
            return true;
        }
        boolean warned = false;
        // The wait is in 10-second slices, one more than the whole tens in the timeout. For
        // example, 30 gives 4 slices (up to 40 s), 25 gives 3 (up to 30 s) and 5 gives 1 (up to 10
        // s).
        int idxMax = (rpcMessageResponseTimeoutSec/10) +1; // Waiting for 10 sec intervals (await below) each time until timeout

        for(int idx=0; idx<idxMax; idx++) {
            if(awaitSignal(response)) { //waits up to 10 seconds each time
                // Received
                if (warned) {
                    log.info("Rpc call queueName={} hashCode={} message received.", queueName, System.identityHashCode(response));
                }
                if(log.isDebugEnabled()) {
                    log.debug("response=[{}]", response.response);
                }
                return false;
            }
            // Logged once for every slice that passes without a reply.
            log.warn("Rpc call queueName={} hashCode={} waiting response message", queueName, System.identityHashCode(response));
            warned = true;
        }
        return true; //timeout
    }

    private boolean awaitSignal(PendingResponse response) {
        try {
            // await releases the lock while waiting and takes it back before returning. It returns
            // false after 10 seconds without a signal.
            return response.responseReceived.await(10, TimeUnit.SECONDS);
        }
        catch (InterruptedException e) {
            // An interrupt ends the wait with an unchecked exception.
            throw new RuntimeException(e);
        }
    }

}
