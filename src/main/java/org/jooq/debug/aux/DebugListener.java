/*
 * jOOQ execute listener of the debugger: reports each executed SQL statement and its duration to
 * the debug server's clients.
 */
package org.jooq.debug.aux;

import org.jooq.ExecuteContext;
import org.jooq.ExecuteListener;

public class DebugListener implements ExecuteListener {

    private long executeStartTime;

    @Override
    public void executeStart(ExecuteContext ctx) {
        executeStartTime = System.nanoTime();
    }

    @Override
    public void executeEnd(ExecuteContext ctx) {
        DebugServer.broadcast((System.nanoTime() - executeStartTime) / 1000000 + " ms " + ctx.sql());
    }
}
