/*
 * Serializable snapshot of statistics for one query log entry: lifetime, rows read, and read and
 * write counts. Each snapshot is stamped with a sequence number from a static counter.
 */
package org.jooq.debug;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class QueryStatistics implements Serializable {

    /**
     * Next sequence number; it starts at 0 and advances by one per instance.
     */
    private static final AtomicInteger nextId = new AtomicInteger();

    private final int queryLogId;
    private final int id;

    private final long lifeTime;
    private final int readRows;
    private final int readCount;
    private final int writeCount;

    public QueryStatistics(int queryLogId, long lifeTime, int readRows, int readCount, int writeCount) {
        this.queryLogId = queryLogId;
        this.id = nextId.getAndIncrement();
        this.lifeTime = lifeTime;
        this.readRows = readRows;
        this.readCount = readCount;
        this.writeCount = writeCount;
    }
}
