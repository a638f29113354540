/*
 * Builds RPC client proxies from services looked up in a ServiceLocator. Each call fetches a
 * QueueTransport, points it at the requested queue, and has the RpcProxyFactory wrap that
 * transport in a proxy of the requested interface.
 */
package rpc2.client;

import javax.inject.Inject;

import rpc2.proxy.RpcProxyFactory;
import app.util.ServiceLocator;

public class RpcClientImpl implements RpcClient {
    private ServiceLocator services;

    @Inject
    public RpcClientImpl(ServiceLocator services) {
        this.services = services;
        // The returned transport is discarded; call looks it up again each time.
        getTransport(); // resolves the transport once at construction
    }

    @Override
    public <T> T call(Class<T> proxyInterface, String queueName) {
        QueueTransport transport = getTransport();
        // The queue name is state on the transport object. The proxy sends through this same
        // object, so it uses whatever name was last set on it.
        transport.setQueueName(queueName);
        RpcProxyFactory invoker = services.getService(RpcProxyFactory.class);
        return invoker.createProxy(transport, proxyInterface);
    }

    private QueueTransport getTransport() {
        return services.getService(QueueTransport.class);
    }
}
