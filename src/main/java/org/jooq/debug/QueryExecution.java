/*
 * Serializable record of one query execution: the query info, the preparation and binding
 * durations (nullable Long), the execution duration and the creating thread's stack. Each instance
 * gets a unique sequence number from a shared AtomicInteger, starting at 0.
 */
package org.jooq.debug;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class QueryExecution implements Serializable {
    private static AtomicInteger nextId = new AtomicInteger();

    private final QueryInfo queryInfo;
    private final int id;
    private final Long preparationDuration;
    private final Long bindingDuration;
    private final long executionDuration;
    private final StackTraceElement[] stackTraceElements;

    public QueryExecution(QueryInfo queryInfo, Long preparationDuration, Long bindingDuration, long executionDuration) {
        super();
        this.queryInfo = queryInfo;
        id = nextId.getAndIncrement();
        final Thread currentThread = Thread.currentThread();
        // The stack is captured in the constructor, so it shows the call path of the thread that
        // creates the record.
        stackTraceElements = currentThread.getStackTrace();
        this.preparationDuration = preparationDuration;
        this.bindingDuration = bindingDuration;
        this.executionDuration = executionDuration;
    }

    public QueryInfo getQueryInfo() {
        return queryInfo;
    }

    public int getId() {
        return id;
    }
}
