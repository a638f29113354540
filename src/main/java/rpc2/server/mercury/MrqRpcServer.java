/*
 * Mercury side of the RPC server: starts the default gateway, registers the service's queue name
 * on the message bus and has the RpcServer answer each request to its respond-to destination,
 * under the request's origin (the caller's correlation id).
 */
package rpc2.server.mercury;

import javax.inject.Inject;

import rpc2.dispatch.RpcServer;
import rpc2.dispatch.RpcTransport;
import rpc2.jms.ServiceUrlProvider;
import rpc2.mercury.gateway.MercuryDefaultGateway;
import rpc2.messaging.message.Message;
import rpc2.messaging.message.MessageBus;

public class MrqRpcServer {

    private final MessageBus msgBox;
    private final MercuryDefaultGateway gateway;

    @Inject
    public MrqRpcServer(MessageBus msgBox, MercuryDefaultGateway gateway) {
        this.msgBox = msgBox;
        this.gateway = gateway;
    }

    public void start(ServiceUrlProvider serviceUrl, RpcServer rpcServer) {
        gateway.start();
        msgBox.register(serviceUrl.getServiceUrl(), request -> rpcServer.serve(new RpcTransport() {
            @Override
            public String readRequest() {
                return request.getContent();
            }

            @Override
            public void writeResponse(String responseData) {
                Message reply = new Message(request.getRespondTo(), responseData);
                reply.setOrigin(request.getOrigin());
                msgBox.dispatch(reply);
            }
        }));
    }
}
