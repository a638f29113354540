/*
 * Implements blocking request/reply over the message bus for one destination. The constructor
 * registers a unique reply queue with the bus. request() dispatches a Message whose origin
 * carries a fresh correlation id and whose respond-to names that reply queue, then waits on a
 * per-request condition. The bus calls onMessage, which looks up the correlation id in the pending
 * map and hands the reply over under the same lock. The entry is removed when request returns or
 * fails, so a late reply is only logged.
 */
package rpc2.mercury.queue;

import app.util.Timeouts;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.commons.IcmpMessageException;
import rpc2.commons.RpcQueueTimeoutException;
import rpc2.messaging.message.Message;
import rpc2.messaging.message.MessageBus;
import rpc2.messaging.message.MessageBus.MessageListener;
import rpc2.messaging.message.MessageView;

class MercuryEndPoint implements MessageListener{
    static final Logger log = LoggerFactory.getLogger(MercuryEndPoint.class);
    private String destination;
    private MessageBus msgBox;
    private String replyQueue;

    /**
     * One waiting request: onMessage fills message and request reads it, each while holding lock.
     */
    class PendingResponse{
        MessageView message;
        final Lock lock = new ReentrantLock();
        final Condition responseReady = lock.newCondition();
    }

    /**
     * Maps correlation id to its waiting request; only requests in flight are present.
     */
    ConcurrentHashMap<String, PendingResponse> pending = new ConcurrentHashMap<>();

    public MercuryEndPoint(String destination, MessageBus msgBox, String coreId) {
        this.destination = destination;
        // The random UUID keeps reply queues distinct even when one core creates several endpoints
        // for the same destination.
        this.replyQueue  = coreId + "_" + destination + "_" + UUID.randomUUID().toString();
        this.msgBox = msgBox;
        registerDestination();
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    private void registerDestination() {
        if (log.isDebugEnabled()) {
            log.debug("Instance={} creating destination queue={}", System.identityHashCode(this), this.destination);
        }
        // Registers under the reply queue rather than the destination, so only replies addressed
        // to this endpoint reach onMessage.
        msgBox.register(replyQueue, this);
    }

    @Override
    public void onMessage(MessageView message) {
        if (log.isDebugEnabled()) {
            log.debug("Instance={} onMessage queue={} id={}", System.identityHashCode(this), this.destination, message.getOrigin() );
        }

        // Messages of any other type are ignored.
        if (message instanceof Message) {
            String correlationId = message.getOrigin();
            PendingResponse endPoint = pending.get(correlationId);
            if (endPoint == null) {
                log.warn("CorrelationId not found {}. Msg received after timeout?", correlationId);
                return;
            }

            endPoint.lock.lock();
            try {
                endPoint.message = message;
                endPoint.responseReady.signal();
            } finally {
                endPoint.lock.unlock();
            }
        }
    }

    public String request(String requestData) {
        if (log.isDebugEnabled()) {
            log.debug("request=[{}]", requestData);
        }
        Message message = new Message(destination, requestData);
        message.setRespondTo(replyQueue);

        PendingResponse response = new PendingResponse();
        String correlationId = UUID.randomUUID().toString();
        pending.put(correlationId, response);
        try {
            message.setOrigin(correlationId);
            message.setIcmp(false);
            // The lock is taken before dispatch, so a reply that arrives at once blocks in
            // onMessage until await releases the lock, and the signal cannot be lost.
            response.lock.lock();
            msgBox.dispatch(message);
            if (response.message == null) {
                // The timeout in seconds comes from Timeouts.rpcTimeoutSeconds; zero makes
                // awaitResponse report a timeout immediately.
                int timeout = Timeouts.rpcTimeoutSeconds;
                // awaitResponse returns true on timeout, not on success.
                if (awaitResponse(response, timeout)) {
                    throw new RpcQueueTimeoutException(destination, timeout, TimeUnit.SECONDS);
                }
            }
            // A reply flagged ICMP is turned into an exception that carries that message.
            if (response.message.isIcmp())
                throw new IcmpMessageException(response.message);

            return response.message.getContent();
        } finally {
            // Unlocking and removing the entry run on every path, including timeouts and
            // exceptions.
            response.lock.unlock();
            pending.remove(correlationId);
        }
    }

    private boolean awaitResponse(PendingResponse response, int rpcMessageResponseTimeoutSec) {
        if(rpcMessageResponseTimeoutSec==0)
            return true;

        boolean warned = false;
        // Waits in 10-second slices, one more slice than timeout/10: with a 25-second timeout
        // idxMax is 3, so it waits up to 30 seconds and warns after each empty slice.
        int idxMax = (rpcMessageResponseTimeoutSec/10)+1;
        for (int idx =0;idx<idxMax; idx++) {
            if (awaitSignal(response)) { // true = messaggio presente
                if (warned) {
                    log.info("Rpc call queueName={} hashCode={} message received.", destination, System.identityHashCode(response));
                }
                if (log.isDebugEnabled()) {
                    log.debug("response=[{}]", response.message.getContent());
                }
                return false;
            } else {
                log.warn("Rpc call queueName={} hashCode={} waiting response message", destination, System.identityHashCode(response));
                warned = true;
            }
        }
        return true;
    }

    private boolean awaitSignal(PendingResponse response) {
        try {
            // await releases the lock while waiting and takes it back before returning; an
            // interrupt is rethrown as an unchecked exception. The reply itself decides, so one that
            // came as the slice ran out counts and a spurious wakeup does not.
            response.responseReady.await(10, TimeUnit.SECONDS);
            return response.message != null;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
