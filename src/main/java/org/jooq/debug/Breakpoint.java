/*
 * Serializable breakpoint definition identified by a UUID. It holds an optional matcher, an
 * optional hit count, a breaking flag, and three optional StatementProcessor rules for before,
 * replace and after. matches decides whether a query hits the breakpoint: the matcher must accept
 * the query, and with a hit count only the call that brings the counter to zero matches. Equality
 * and hashing use the id alone.
 */
package org.jooq.debug;

import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Breakpoint implements Serializable {
    private final UUID id;
    private final QueryMatcher matcher;
    private final Integer hitCount;
    private final boolean isBreaking;
    private final StatementProcessor beforeExecutionProcessor;
    private final StatementProcessor replacementExecutionProcessor;
    private final StatementProcessor afterExecutionProcessor;
    /**
     * Remaining hits; it is created in the constructor, and again in readObject, only when a hit
     * count is given.
     */
    private transient AtomicInteger remainingHits;

    public Breakpoint() {
        // Defaults: a new random id, no matcher, no hit count, breaking on.
        this(null, null, null, true, null, null, null);
    }

    public Breakpoint(UUID id, Integer hitCount, QueryMatcher matcher, boolean isBreaking, StatementProcessor before, StatementProcessor replace, StatementProcessor after) {
        if (id == null) {
            this.id = UUID.randomUUID();
        } else {
            this.id = id;
        }
        this.hitCount = hitCount;
        if (hitCount != null) {
            remainingHits = new AtomicInteger(hitCount);
        }
        this.matcher = matcher;
        this.isBreaking = isBreaking;
        this.beforeExecutionProcessor = before;
        this.replacementExecutionProcessor = replace;
        this.afterExecutionProcessor = after;
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (hitCount != null) {
            remainingHits = new AtomicInteger(hitCount);
        }
    }

    public UUID getId() {
        return id;
    }

    public boolean matches(QueryInfo queryInfo) {
        // Once the counter has reached zero, the breakpoint stops matching for good. With a hit
        // count of 3, calls one and two bring it to 2 and 1 and return false, call three reaches 0
        // and matches, and later calls stop here.
        if (hitCount != null && remainingHits.get() <= 0) {
            return false;
        }

        boolean hasMatcher = false;

        if (matcher != null) {
            if (!matcher.matches(queryInfo)) {
                return false;
            }
            hasMatcher = true;
        }

        // with a hit count, only the hit that brings the counter to zero matches
        if (hitCount != null) {
            int currentHitCount = remainingHits.decrementAndGet();
            if (currentHitCount > 0) {
                return false;
            } else if (currentHitCount < 0) {
                remainingHits.set(0);
                return false;
            }
            hasMatcher = true;
        }

        // With neither a matcher nor a hit count the result is false.
        return hasMatcher;
    }

    public boolean isBreaking() {
        return isBreaking;
    }

    public StatementProcessor getBeforeExecutionProcessor() {
        return beforeExecutionProcessor;
    }

    public StatementProcessor getReplacementExecutionProcessor() {
        return replacementExecutionProcessor;
    }

    public StatementProcessor getAfterExecutionProcessor() {
        return afterExecutionProcessor;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Breakpoint) {
            return this.id.equals(((Breakpoint) obj).id);
        }
        return false;
    }
}
