/*
 * Plain Dispatchable bound by RpcModule.
 */
package rpc2.dispatch.registry;

public class DispatchableImpl implements Dispatchable {
}
