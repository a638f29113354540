/*
 * jOOQ execute listener of the debugger: reports each executed SQL statement and its duration to
 * the debug server's clients.
 */
package org.jooq.debug.aux;

import org.jooq.ExecuteContext;
import org.jooq.ExecuteListener;

public class aUx_2 implements ExecuteListener {

    private long do_;

    @Override
    public void executeStart(ExecuteContext ctx) {
        do_ = System.nanoTime();
    }

    @Override
    public void executeEnd(ExecuteContext ctx) {
        con_2.do_((System.nanoTime() - do_) / 1000000 + " ms " + ctx.sql());
    }
}
