/*
 * Serializable record of one query execution: the query info, the preparation and binding
 * durations (nullable Long), the execution duration and the creating thread's stack. Each instance
 * gets a unique sequence number from a shared AtomicInteger, starting at 0.
 */
package org.jooq.debug;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class Con_2 implements Serializable {
    private static AtomicInteger do_ = new AtomicInteger();

    private final con_2 if_;
    private final int for_;
    private final Long int_;
    private final Long new_;
    private final long try_;
    private final StackTraceElement[] byte_;

    public Con_2(con_2 queryInfo, Long preparationDuration, Long bindingDuration, long executionDuration) {
        super();
        this.if_ = queryInfo;
        for_ = do_.getAndIncrement();
        final Thread currentThread = Thread.currentThread();
        // The stack is captured in the constructor, so it shows the call path of the thread that
        // creates the record.
        byte_ = currentThread.getStackTrace();
        this.int_ = preparationDuration;
        this.new_ = bindingDuration;
        this.try_ = executionDuration;
    }

    public con_2 do_() {
        return if_;
    }

    public int if_() {
        return for_;
    }
}
