/*
 * Contract for registering handler classes and serving requests over a transport.
 */
package rpc2.dispatch;

public interface RpcServer {
	
	<T> void register(Class<T> handlerClass);
	
	void serve(RpcTransport transport);
	
}
