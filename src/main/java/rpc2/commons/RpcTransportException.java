/*
 * The RpcException thrown when a transport's send fails.
 */
package rpc2.commons;

public class RpcTransportException extends RpcException
{
    public RpcTransportException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
