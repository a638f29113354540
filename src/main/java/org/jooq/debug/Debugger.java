/*
 * Contract exposing collaborators, plus two hooks that receive a jOOQ ExecuteContext and a
 * BreakpointHit event.
 */
package org.jooq.debug;

import org.jooq.ExecuteContext;

public interface Debugger {

    QueryLogger getQueryLogger();

    void hitBeforeExecution(ExecuteContext ctx, BreakpointHit event);

    BreakpointHitHandler getBreakpointHitHandler();

    Breakpoint[] getBreakpoints();

    void hitAfterExecution(ExecuteContext ctx, BreakpointHit event);
}
