/*
 * Plain DispatchRegistry bound by RpcModule.
 */
package rpc2.dispatch.registry;

public class DispatchRegistryImpl implements DispatchRegistry {
}
