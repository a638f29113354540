/*
 * JMS side of the RPC server: consumes the requests sent to the service's queue and has the
 * RpcServer answer each one on the request's reply-to queue, under its correlation id.
 */
package rpc2.server.responder;

import javax.inject.Inject;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import rpc2.dispatch.RpcServer;
import rpc2.dispatch.RpcTransport;
import rpc2.jms.ServiceUrlProvider;
import rpc2.jms.SessionProvider;

public class ResponderCtl {

    private final SessionProvider sessionProvider;

    @Inject
    public ResponderCtl(SessionProvider sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public void start(ServiceUrlProvider serviceUrl, RpcServer rpcServer) {
        try {
            Session session = sessionProvider.getSession();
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
            return ((TextMessage) request).getText();
        }

        @Override
        public void writeResponse(String responseData) throws Exception {
            TextMessage reply = session.createTextMessage(responseData);
            reply.setJMSCorrelationID(request.getJMSCorrelationID());
            MessageProducer producer = session.createProducer(request.getJMSReplyTo());
            try {
                producer.send(reply);
            } finally {
                producer.close();
            }
        }
    }
}
