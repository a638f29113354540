/*
 * Declares the event that pairs a core id and its UP/DOWN state with the database row it came
 * from, plus the two-valued state enum.
 */
package watchdog.heartbeat;

import org.jooq.Record;

public interface HeartbeatListener {

    static class HeartbeatEvent {
        public final String coreId;
        public final HeartbeatState status;
        public final Record record;

        public HeartbeatEvent(String coreId, HeartbeatState status, Record record) {
            this.coreId = coreId;
            this.status = status;
            this.record = record;
        }
    }

    enum HeartbeatState { UP, DOWN }

}
