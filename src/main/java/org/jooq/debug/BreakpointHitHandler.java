/*
 * Two callbacks, each receiving a BreakpointHit breakpoint event.
 */
package org.jooq.debug;

public interface BreakpointHitHandler {
    void hitBeforeExecution(BreakpointHit event);

    void hitAfterExecution(BreakpointHit event);
}
