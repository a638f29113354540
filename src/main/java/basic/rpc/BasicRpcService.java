/*
 * Plain IBasicRpc bound by RpcModule.
 */
package basic.rpc;

public class BasicRpcService implements IBasicRpc {
}
