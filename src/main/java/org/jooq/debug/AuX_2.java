/*
 * Four state constants; Aux_2 starts its own state at RUN.
 */
package org.jooq.debug;

public enum AuX_2 {
    RUN,
    STEP,
    SKIP,
    FAIL;
}
