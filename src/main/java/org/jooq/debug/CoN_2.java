/*
 * Serializable snapshot of statistics for one query log entry: lifetime, rows read, and read and
 * write counts. Each snapshot is stamped with a sequence number from a static counter.
 */
package org.jooq.debug;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class CoN_2 implements Serializable {

    /**
     * Next sequence number; it starts at 0 and advances by one per instance.
     */
    private static final AtomicInteger do_ = new AtomicInteger();

    private final int if_;
    private final int for_;

    private final long int_;
    private final int new_;
    private final int try_;
    private final int byte_;

    public CoN_2(int queryLogId, long lifeTime, int readRows, int readCount, int writeCount) {
        this.if_ = queryLogId;
        this.for_ = do_.getAndIncrement();
        this.int_ = lifeTime;
        this.new_ = readRows;
        this.try_ = readCount;
        this.byte_ = writeCount;
    }
}
