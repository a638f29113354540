/*
 * JMS side of the RPC server: consumes the requests sent to the service's queue and has the
 * RpcServer answer each one on the request's reply-to queue, under its correlation id. A thread
 * checks the session every second until shutdown and consumes again on the one that the
 * SessionProvider hands back after the old one was closed (broker URL change, lost connection).
 */
package rpc2.server.responder;

import javax.inject.Inject;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.heap.Scheduler;
import app.heap.Shutdown;
import rpc2.dispatch.RpcServer;
import rpc2.dispatch.RpcTransport;
import rpc2.jms.ServiceUrlProvider;
import rpc2.jms.SessionProvider;
import rpc2.messaging.util.Sleeper;

/**
 * Listens for RPC requests on the JMS queue named by the service URL and passes each one to the
 * RpcServer through a Responder. The Responder reads the request text and sends the reply to the
 * request's reply-to destination with the same correlation id. start consumes on the current
 * session at once. A scheduled thread then asks the SessionProvider for the session every second
 * until shutdown, and adds a consumer whenever a different session object comes back, so requests
 * keep being served after the session is replaced.
 */
public class ResponderCtl {

    private static final Logger log = LoggerFactory.getLogger(ResponderCtl.class);

    private final SessionProvider sessionProvider;

    @Inject
    public ResponderCtl(SessionProvider sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public void start(ServiceUrlProvider serviceUrl, RpcServer rpcServer) {
        // The first consumer is set up on the calling thread, so a JMS failure here reaches the
        // caller of start as a RuntimeException and is not retried.
        Session first = sessionProvider.getSession();
        consume(first, serviceUrl, rpcServer);
        new Scheduler().schedule("rpc-responder-" + serviceUrl.getServiceUrl(), () -> {
            // Holds the session that has a consumer. It changes only after consume succeeds, so a
            // failed attempt is tried again on the next one-second round.
            Session consumed = first;
            while (!Shutdown.getInstance().isShutdown()) {
                Sleeper.sleep(1000L);
                try {
                    Session session = sessionProvider.getSession();
                    // Sessions are compared by identity: the same object means there is nothing to
                    // do, and any other object means the old session was replaced.
                    if (session != consumed) {
                        consume(session, serviceUrl, rpcServer);
                        consumed = session;
                        log.info("Consuming {} again on the new session", serviceUrl.getServiceUrl());
                    }
                } catch (RuntimeException e) {
                    // Catching here keeps the loop alive. Without it, one failed consume would end
                    // the thread and the queue would stay unserved on later sessions.
                    log.warn("Could not consume {} on the new session, retrying", serviceUrl.getServiceUrl(), e);
                }
            }
        });
    }

    private void consume(Session session, ServiceUrlProvider serviceUrl, RpcServer rpcServer) {
        try {
            session.createConsumer(session.createQueue(serviceUrl.getServiceUrl()))
                    .setMessageListener(request -> rpcServer.serve(new Responder(session, request)));
        } catch (JMSException e) {
            throw new RuntimeException(e);
        }
    }

    private static class Responder implements RpcTransport {
        private final Session session;
        private final Message request;

        Responder(Session session, Message request) {
            this.session = session;
            this.request = request;
        }

        @Override
        public String readRequest() throws Exception {
            // A request that is not a TextMessage fails this cast.
            return ((TextMessage) request).getText();
        }

        @Override
        public void writeResponse(String responseData) throws Exception {
            TextMessage reply = session.createTextMessage(responseData);
            reply.setJMSCorrelationID(request.getJMSCorrelationID());
            // A producer is created for each reply, addressed to the request's reply-to
            // destination. The finally closes it even when the send throws.
            MessageProducer producer = session.createProducer(request.getJMSReplyTo());
            try {
                producer.send(reply);
            } finally {
                producer.close();
            }
        }
    }
}
