package rpc2.commons;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;
import proguard.annotation.KeepName;

/**
 * A RPC request submitted for the remote machine to process.
 */
@Keep
@KeepClassMembers
@KeepClassMemberNames
@KeepName
public class RpcRequest
{
    public int id;

    public String method;

    public Object[] params;
}
