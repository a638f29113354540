/*
 * A checked failure reported by the remote side. It extends Throwable directly, so catch
 * (Exception) blocks do not catch it.
 */
package rpc2.commons;

import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

/**
 * Indicates exception thrown by a remote service.
 */

@KeepClassMemberNames @KeepName public class RpcRemoteException extends Throwable {
    public RpcRemoteException(Throwable throwable) {
        super(throwable);
    }
    public RpcRemoteException(String msg) {
      super(msg);
    }
}
