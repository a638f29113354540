/*
 * RPC service that HqLogSender registers on every RPC server; no caller uses a member of it yet.
 */
package basic.rpc;

public interface IBasicRpc {
}
