/*
 * Serializable record of one breakpoint hit: the breakpoint id, SQL text, parameter description,
 * thread id and name, caller stack, and whether the hit comes before execution. Accessors expose
 * the id, the SQL, the thread id and the state, which starts as RUN.
 */
package org.jooq.debug;

import java.io.Serializable;
import java.util.UUID;

public class Aux_2 implements Serializable {
    private final boolean do_;
    private UUID if_;
    private String for_;
    private final String int_;
    private final long new_;
    private final String try_;
    private final StackTraceElement[] byte_;

    private AuX_2 case_ = AuX_2.RUN;

    /**
     * The stack array is stored as passed, without a copy.
     */
    public Aux_2(UUID breakpointID, String sql, String parameterDescription, long threadID, String threadName, StackTraceElement[] callerStackTraceElements, boolean isBeforeExecution) {
        this.do_ = isBeforeExecution;
        this.if_ = breakpointID;
        this.for_ = sql;
        this.int_ = parameterDescription;
        this.new_ = threadID;
        this.try_ = threadName;
        this.byte_ = callerStackTraceElements;
    }

    public UUID do_() {
        return if_;
    }

    public String if_() {
        return for_;
    }

    public long for_() {
        return new_;
    }

    public AuX_2 int_() {
        return case_;
    }
}
