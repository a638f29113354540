/*
 * The reply the proxy deserializes from the transport's text. A non-null error makes the caller
 * throw, otherwise result is returned.
 */
package rpc2.commons;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;
import proguard.annotation.KeepName;

/**
 * Response object for returned results.
 */
@Keep
@KeepClassMembers
@KeepClassMemberNames
@KeepName
public class RpcResponse
{
    public int id;

    public Object result;

    public Throwable error;
}
