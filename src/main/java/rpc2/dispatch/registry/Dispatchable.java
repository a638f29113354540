/*
 * Bound by RpcModule; no caller uses a member of it yet.
 */
package rpc2.dispatch.registry;

public interface Dispatchable {
}
