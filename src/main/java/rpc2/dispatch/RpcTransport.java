/*
 * One exchange: read the request text, then write the response text.
 */
package rpc2.dispatch;

public interface RpcTransport {
	
	String readRequest() throws Exception;

	void writeResponse(String responseData) throws Exception;

}
