/*
 * Turns calls on an interface into remote calls. createProxy returns a JDK dynamic proxy whose
 * handler sends each invocation through invokeRemote. invokeRemote builds an RpcRequest,
 * serializes it to XML with the injected Serializer, sends it over the given transport and
 * deserializes the reply into an RpcResponse. A transport failure becomes RpcTransportException,
 * and a remote error becomes RpcRemoteException.
 */
package rpc2.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Random;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.io.Serializer;
import rpc2.commons.RpcRemoteException;
import rpc2.commons.RpcRequest;
import rpc2.commons.RpcResponse;
import rpc2.commons.RpcTransportException;
import rpc2.commons.TypeChecker;

/**
 * A util class for RPC invocation.
 */
public final class RpcProxyFactory {
    private static final Logger log = LoggerFactory.getLogger(RpcProxyFactory.class);
    /**
     * java.util.Random is safe for concurrent use, so proxies on several threads can share it.
     */
    private final Random random = new Random(); // for generating random id
    private final TypeChecker typeChecker;
    private Serializer serializer;

    @Inject
    public RpcProxyFactory(TypeChecker typeChecker, Serializer serializer){
        this.typeChecker = typeChecker;
        this.serializer = serializer;
    }

    public <T> T createProxy(RequestTransport transport, final Class<T> clazz) {
        typeChecker.isClassSupported(clazz);

        // Every call on the proxy, including Object methods such as toString, goes through the
        // handler and therefore to the transport.
        return (T) Proxy.newProxyInstance(RpcProxyFactory.class.getClassLoader(), new Class<?>[] { clazz }, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                return invokeRemote(proxy, clazz.getSimpleName(), transport, method, args);
            }
        });
    }

    private Object invokeRemote(Object proxy, String handleName, RequestTransport transport, Method method, Object[] args) throws Throwable {
        // construct the request
        int id = random.nextInt(Integer.MAX_VALUE);
        // For example, method add on interface Calc is sent as "Calc.add". The simple name is
        // used, so interfaces with the same simple name in different packages produce the same
        // method string.
        String methodName = handleName + "." + method.getName();
        RpcRequest request = new RpcRequest();
        request.id = id;
        request.method = methodName;
        request.params = args;
        String requestData = serializer.toXml(request);

        if (log.isDebugEnabled()) {
            log.debug("RPC >>  {}", requestData);
        }

        // send request and get back the response
        String responseData;
        try {
            responseData = transport.send(requestData);
        } catch (Exception e) {
            // The cause is kept, so the original transport exception stays reachable.
            throw new RpcTransportException("unable to get data from transport", e);
        }

        if (log.isDebugEnabled()) {
            log.debug("RPC <<  {}", responseData);
        }

        // parse result as xml
        RpcResponse resp = (RpcResponse) serializer.fromXml(responseData);
        if (resp.error != null) {
            // RpcRemoteException is checked. If the interface method does not declare it, the
            // proxy call surfaces as UndeclaredThrowableException.
            throw new RpcRemoteException(resp.error);
        }

        // Void methods return null whatever the reply's result holds.
        if (method.getReturnType() == void.class) {
            // the return type is void, do not return anything since you cannot
            // have a void object in Java
            return null;
        } else {
            return resp.result;
        }
    }
}
