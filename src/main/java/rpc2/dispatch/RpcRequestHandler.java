/*
 * Serves one RPC exchange per serve call in four guarded stages: read and deserialize the XML
 * request, copy its id, method and parameters, invoke the routed method, then serialize and write
 * the response. A failure in any stage sends an error response holding the exception with a null
 * result and ends the call. register maps a class's simple name to a ServiceEntry; invokeMethod
 * resolves the route through that map and gets the handler instance from the ServiceLocator.
 */
package rpc2.dispatch;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.io.Serializer;
import app.util.ServiceLocator;

import rpc2.commons.RpcRemoteException;
import rpc2.commons.RpcRequest;
import rpc2.commons.RpcResponse;
import rpc2.commons.TypeChecker;

/**
 * Decodes the request, finds the appropriate handler class, invokes it, encodes
 * the response and writes it back to the transport.
 */
public final class RpcRequestHandler implements RpcServer {

	private static final Logger logger = LoggerFactory
			.getLogger(RpcRequestHandler.class);

	/**
	 * Matches a route such as "EchoService.ping": group 1 is the class name and group 2 the method
	 * name, each starting with a letter or underscore.
	 */
	private static final Pattern routePattern = Pattern
			.compile("([_a-zA-Z][_a-zA-Z0-9]*)\\.([_a-zA-Z][_a-zA-Z0-9]*)");

	/**
	 * Keyed by simple class name, filled by register and read by invokeMethod.
	 */
	private final Map<String, ServiceEntry<?>> handlers;
	private final TypeChecker typeChecker;
	private ServiceLocator services;
	private Serializer serializer;

	@Inject
	public RpcRequestHandler(TypeChecker typeChecker, ServiceLocator services,
			Serializer serializer) {
		this.typeChecker = typeChecker;
		this.services = services;
		this.serializer = serializer;
		handlers = new HashMap<>();
	}

	@Override
	public <T> void register(Class<T> clazz) {
		// Simple names collide across packages: registering a second class named Foo throws,
		// whatever its package.
		String name = clazz.getSimpleName();
		synchronized (handlers) {
			ServiceEntry<T> handleEntry = new ServiceEntry<>(typeChecker, clazz);
			if (handlers.containsKey(name))
				throw new IllegalArgumentException("handler already exists");
			handlers.put(name, handleEntry);
		}
	}
	
	@Override
	public void serve(RpcTransport transport) {
		String methodName = null;
		RpcResponse resp = new RpcResponse();
		RpcRequest req;

		try {
			String requestData = transport.readRequest();

			logger.debug("RPC >>  {}", requestData);
			req = (RpcRequest) serializer.fromXml(requestData);
		} catch (Throwable t) {
			logger.warn("readRequest and deserialization error", t);
			writeError(transport, resp, t);
			return;
		}

		Object[] params;

		try {

			assert req != null;

			// Copied before invocation so each later error response carries the request id; a
			// failure in the first stage answers without one.
			resp.id = req.id;

			methodName = req.method;
			params = req.params;

			// A missing parameter array is treated as empty so zero-argument methods still match
			// by arity.
			if (params == null)
				params = new Object[0];
		} catch (Throwable t) {
			logger.error("error reading method/params", t);
			writeError(transport, resp, t);
			return;
		}

		try {
			Object result = invokeMethod(methodName, params);

			resp.result = result;
		} catch (Throwable t) {
			logger.error("exception occured while executing : " + methodName, t);
			writeError(transport, resp, t);
			return;
		}

		try {
			String responseData = serializer.toXml(resp);

			logger.debug("RPC result <<  {}", responseData);

			transport.writeResponse(responseData);
		} catch (Exception e) {
			logger.warn("unable to write response : " + resp, e);
			// A failed write is attempted once more as an error response.
			writeError(transport, resp, e);
		}
	}

	/**
	 * Writes error response to the transport.
	 */
	private void writeError(RpcTransport transport, RpcResponse resp,
			Throwable e) {
		resp.error = e;
		resp.result = null;

		// Only the write is caught; an exception from serializing the error response leaves serve.
		String responseData = serializer.toXml(resp);

		logger.debug("RPC error <<  {}", responseData);

		try {
			transport.writeResponse(responseData);
		} catch (Exception ex) {
			logger.error("unable to write error response : " + responseData, ex);
		}
	}

	/**
	 * Invokes method specified by route.
	 */
	private Object invokeMethod(String routeDescriptor, Object[] params)
			throws Throwable {
		try {
			Matcher mat = routePattern.matcher(routeDescriptor);

			if (!mat.find())
				throw new RpcRemoteException(
						"Illegal route descriptor: "
								+ routeDescriptor
								+ ". Accepted format is SomeClassName.someMethodName");

			String className = mat.group(1);
			String methodName = mat.group(2);

			ServiceEntry<?> handleEntry = handlers.get(className);

			if (handleEntry == null)
				throw new RpcRemoteException("Unregistered class " + className
						+ " (descriptor: " + routeDescriptor + ")");

			Method executableMethod = null;

			// Takes the first method with the matching name and parameter count; argument types
			// are not compared, so same-arity overloads resolve by getMethods order.
			for (Method m : handleEntry.getMethods()) {
				if (m.getName().equals(methodName)
						&& m.getParameterTypes().length == params.length) {
					executableMethod = m;
					break;
				}
			}

			if (executableMethod == null)
				throw new RpcRemoteException("Method " + methodName
						+ " not found in class " + className + " with arity "
						+ params.length);

			// A handler instance is fetched from the service locator on every call.
			Object handler = services.getService(handleEntry.getServiceClass());

			return executableMethod.invoke(handler, params);
		} catch (Throwable e) {
			Throwable t = e;

			// Unwraps the reflection wrapper so the response carries the handler's own exception;
			// route and lookup failures thrown above are wrapped as well.
			if (t instanceof InvocationTargetException)
				t = ((InvocationTargetException) t).getTargetException();

			throw new RpcRemoteException(t);
		}
	}
}
