/*
 * The unchecked base for RPC failures, always built with a message and a cause. ProGuard keep
 * annotations preserve its names.
 */
package rpc2.commons;

import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@KeepClassMemberNames
@KeepName
public class RpcException extends RuntimeException {
    public RpcException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
