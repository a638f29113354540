/*
 * Four state constants; BreakpointHit starts its own state at RUN.
 */
package org.jooq.debug;

public enum ExecutionType {
    RUN,
    STEP,
    SKIP,
    FAIL;
}
