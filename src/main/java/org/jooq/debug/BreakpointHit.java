/*
 * Serializable record of one breakpoint hit: the breakpoint id, SQL text, parameter description,
 * thread id and name, caller stack, and whether the hit comes before execution. Accessors expose
 * the id, the SQL, the thread id and the state, which starts as RUN.
 */
package org.jooq.debug;

import java.io.Serializable;
import java.util.UUID;

public class BreakpointHit implements Serializable {
    private final boolean isBeforeExecution;
    private UUID breakpointID;
    private String sql;
    private final String parameterDescription;
    private final long threadID;
    private final String threadName;
    private final StackTraceElement[] callerStackTraceElements;

    private ExecutionType executionType = ExecutionType.RUN;

    /**
     * The stack array is stored as passed, without a copy.
     */
    public BreakpointHit(UUID breakpointID, String sql, String parameterDescription, long threadID, String threadName, StackTraceElement[] callerStackTraceElements, boolean isBeforeExecution) {
        this.isBeforeExecution = isBeforeExecution;
        this.breakpointID = breakpointID;
        this.sql = sql;
        this.parameterDescription = parameterDescription;
        this.threadID = threadID;
        this.threadName = threadName;
        this.callerStackTraceElements = callerStackTraceElements;
    }

    public UUID getBreakpointID() {
        return breakpointID;
    }

    public String getSql() {
        return sql;
    }

    public long getThreadID() {
        return threadID;
    }

    public ExecutionType getExecutionType() {
        return executionType;
    }
}
