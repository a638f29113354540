/*
 * Serializable breakpoint definition identified by a UUID. It holds an optional matcher, an
 * optional hit count, a breaking flag, and three optional COn_2 rules for before, replace and
 * after. do__2 decides whether a query hits the breakpoint: the matcher must accept the query, and
 * with a hit count only the call that brings the counter to zero matches. Equality and hashing use
 * the id alone.
 */
package org.jooq.debug;

import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class aux_2 implements Serializable {
    private final UUID do_;
    private final cOn_2 if_;
    private final Integer for_;
    private final boolean int_;
    private final COn_2 new_;
    private final COn_2 try_;
    private final COn_2 byte_;
    /**
     * Remaining hits; it is created in the constructor, and again in readObject, only when a hit
     * count is given.
     */
    private transient AtomicInteger case_;

    public aux_2() {
        // Defaults: a new random id, no matcher, no hit count, breaking on.
        this(null, null, null, (true), null, null, null);
    }

    public aux_2(UUID id, Integer hitCount, cOn_2 matcher, boolean isBreaking, COn_2 before, COn_2 replace, COn_2 after) {
        if (id == null) {
            this.do_ = UUID.randomUUID();
        } else {
            this.do_ = id;
        }
        this.for_ = hitCount;
        if (hitCount != null) {
            case_ = new AtomicInteger(hitCount);
        }
        this.if_ = matcher;
        this.int_ = isBreaking;
        this.new_ = before;
        this.try_ = replace;
        this.byte_ = after;
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (for_ != null) {
            case_ = new AtomicInteger(for_);
        }
    }

    public UUID do_() {
        return do_;
    }

    public boolean do__2(con_2 queryInfo) {
        // Once the counter has reached zero, the breakpoint stops matching for good. With a hit
        // count of 3, calls one and two bring it to 2 and 1 and return false, call three reaches 0
        // and matches, and later calls stop here.
        if (for_ != null && case_.get() <= 0) {
            return false;
        }

        boolean hasMatcher = false;

        if (if_ != null) {
            if (!if_.do_(queryInfo)) {
                return false;
            }
            hasMatcher = true;
        }

        // with a hit count, only the hit that brings the counter to zero matches
        if (for_ != null) {
            int currentHitCount_ = case_.decrementAndGet();
            if (currentHitCount_ > 0) {
                return false;
            } else if (currentHitCount_ < 0) {
                case_.set(0);
                return false;
            }
            hasMatcher = true;
        }

        // With neither a matcher nor a hit count the result is false.
        return hasMatcher;
    }

    public boolean if_() {
        return int_;
    }

    public COn_2 for_() {
        return new_;
    }

    public COn_2 int_() {
        return try_;
    }

    public COn_2 new_() {
        return byte_;
    }

    @Override
    public int hashCode() {
        return do_.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof aux_2) {
            return this.do_.equals(((aux_2) obj).do_);
        }
        return false;
    }
}
