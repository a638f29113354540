/*
 * Every five minutes, prunes sym_node_host to each node's latest heartbeat, reads those rows for
 * sync-enabled nodes in the 'corp' and 'master' groups, and classifies each node as UP if its
 * heartbeat is under 50 minutes old and DOWN otherwise. recordStatus compares each result with
 * lastEvents and calls ChangeNotifier, which appends lines to the report and sets changed. A mail
 * goes out only when changed is set. report and changed are reset at the top of every pass and are
 * shared by run, recordStatus and the inner class, so they describe one pass only. A node with no
 * heartbeat adds a warning line but does not set changed, so the warning is mailed only alongside
 * a state change.
 */
package watchdog.heartbeat;

import app.changelog.DslContextProvider;
import app.heap.Scheduler;
import app.util.EmptyChecker;

import messaging.mail.MailSender;
import messaging.mail.Message;
import messaging.mail.RecipientMessage;
import messaging.mail.SimpleMessage;

import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;

import core.CoreInfo;
import core.PropertyStore;

import rpc2.messaging.util.Sleeper;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.Duration;
import org.joda.time.Instant;
import org.joda.time.Minutes;
import org.jooq.DSLContext;
import org.jooq.Record;
import org.jooq.Result;
import org.jooq.SQLDialect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import watchdog.heartbeat.HeartbeatListener.HeartbeatEvent;
import watchdog.heartbeat.HeartbeatListener.HeartbeatState;

public class HeartbeatJob implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(HeartbeatJob.class);

    private final MailSender mailService;
    private final CoreInfo coreService;
    private final DSLContext dsl;
    private PropertyStore appProperties;
    /**
     * Last event per node id, kept across passes; entries are replaced but never removed.
     */
    private final Map<String, HeartbeatEvent> lastEvents = new HashMap<>();

    private StringBuilder report;
    private boolean changed = false;
    private ChangeNotifier listener = new ChangeNotifier();
    /**
     * Set at the start of run; before that it is false, so columnName would produce upper-case
     * names.
     */
    private boolean postgres;

    @Inject
    public HeartbeatJob(MailSender mailService,
                        DslContextProvider ctx,
                        CoreInfo core,
                        PropertyStore appProperties) {
        this.mailService = mailService;
        this.coreService = core;
        this.dsl = ctx.getDsl();
        this.appProperties = appProperties;
    }

    public void schedule() {
        new Scheduler().schedule("check-corp-heartbeat", this);
    }

    @Override
    public void run() {
        // PostgreSQL folds unquoted identifiers to lower case, while other dialects here are read
        // with upper-case names, so the lookups in columnName depend on this flag.
        postgres = dsl.configuration().dialect() == SQLDialect.POSTGRES;
        while (true) {
            changed = false;
            report = new StringBuilder();
            try {
                for (Record record : fetchNodeHosts()) {
                    String core = record.getValue(columnName("NODE_ID"), String.class);
                    Timestamp lastHeartbeat = getLastHeartbeat(record);
                    if (lastHeartbeat != null) {
                        // minutesBetween truncates to whole minutes. Example: a heartbeat 49m59s
                        // old counts as 49, which is UP, and one exactly 50 minutes old is DOWN.
                        int minutes = Minutes.minutesBetween(new Instant(lastHeartbeat.getTime()), new Instant(System.currentTimeMillis())).getMinutes();
                        HeartbeatState status = minutes < 50 ? HeartbeatState.UP : HeartbeatState.DOWN;
                        recordStatus(core, status, record);
                    } else {
                        // Warning only: changed is left as it is, and lastEvents is not touched
                        // for this node.
                        report.append(" - ").append("[WARNING] no heartbeat for core ").append(core).append("\n");
                    }
                }
                if (changed) {
                    sendNotification();
                }
            } catch (Exception e) {
                log.error("Error while executing check", e);
            }
            Sleeper.sleep(Duration.standardMinutes(5));
        }
    }

    private void sendNotification() {
        String coreId = coreService.getId();
        String subject = String.format("watchdog %s - Sym heartbeat notification", coreId);
        String body = report.toString();
        String[] to = getRecipients();
        // With no recipients configured, a SimpleMessage without explicit recipients is sent;
        // otherwise a RecipientMessage is addressed to the parsed list.
        Message message = to == null ? new SimpleMessage(subject, body) : new RecipientMessage(subject, body, to);
        try {
            log.info("Sending email subject: {}", subject);
            mailService.send(message);
        } catch (Exception e) {
            log.error("Could not send notification email", e);
        }
    }

    private String[] getRecipients() {
        String rec = appProperties.getProperty("watchdog.heartbeat.alarm.recipients");
        if (EmptyChecker.isEmpty(rec)) {
            return null;
        }

        // Example: "a, ,b" yields ["a","b"]. A value made only of commas and spaces gives an empty
        // array rather than null, so a RecipientMessage with no addresses is built.
        Iterable<String> list = Splitter.on(",").trimResults().omitEmptyStrings().split(rec);
        return Iterables.toArray(list, String.class);
    }

    private Result<? extends Record> fetchNodeHosts() throws Exception {
        // Deletes every row whose HEARTBEAT_TIME is below its node's maximum. The select below
        // then sees one row per node, unless two rows share the latest time.
        dsl.execute("delete from sym_node_host where HEARTBEAT_TIME <> (select max(HEARTBEAT_TIME) from sym_node_host nh1 where nh1.node_id = sym_node_host.node_id )");
        // The LEFT OUTER JOIN keeps nodes that have no matching core row, leaving the core columns
        // null.
        return dsl.fetch("SELECT n.node_id, " +
                "        c.description, " +
                "        c.care_unit_id, " +
                "        c.parent_id, " +
                "        n.heartbeat_time, " +
                "        n.host_name, " +
                "        n.ip_address, " +
                "        n.os_user, " +
                "        n.os_name, " +
                "        n.os_arch, " +
                "        n.os_version, " +
                "        n.available_processors, " +
                "        n.free_memory_bytes, " +
                "        n.total_memory_bytes, " +
                "        n.max_memory_bytes, " +
                "        n.java_version, " +
                "        n.java_vendor, " +
                "        n.symmetric_version, " +
                "        n.timezone_offset, " +
                "        n.last_restart_time, " +
                "        n.create_time " +
                " FROM   sym_node_host n " +
                "        LEFT OUTER JOIN core c " +
                "                     ON ( n.node_id = c.core_id ) " +
                " WHERE  n.node_id IN (SELECT node_id " +
                "                      FROM   sym_node " +
                "                      WHERE  sync_enabled = 1 " +
                "                     AND node_group_id in ('corp', 'master') ) ");
    }

    private class ChangeNotifier implements HeartbeatListener {
        /**
         * Formats in the JVM's default time zone.
         */
        private final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        /**
         * Called only on a DOWN to UP transition.
         */
        public void onRecovered(HeartbeatEvent old, HeartbeatEvent current) {
            changed = true;
            report.append(" - ").append(current.coreId).append(" ").append("is up again").append("\n");
        }

        public void onStale(HeartbeatEvent old, HeartbeatEvent current) {
            changed = true;
            report.append(" - ").append("symmetricds heartbeat is old;")
                    .append(current.coreId).append(" seems down. last activity reports to ")
                    .append(dateFormat.format(getLastHeartbeat(current.record)))
            .append("\n");
        }

        /**
         * First sighting of a node: UP adds nothing, while DOWN adds the same line as onStale and
         * sets changed, so nodes already down are reported on the first pass after start.
         */
        public void onStateReported(HeartbeatEvent event) {
            switch (event.status) {
                case DOWN:
                    changed = true;
                    report.append(" - ").append("symmetricds heartbeat is old;")
                            .append(event.coreId).append(" seems down. last activity reports to ")
                            .append(dateFormat.format(getLastHeartbeat(event.record)))
                            .append("\n");
            }
        }
    }

    /**
     * Example: the stored event is UP and this pass finds DOWN, so the event is replaced and
     * onStale runs. When the status is unchanged, nothing happens and the older event and its row
     * stay stored.
     */
    private void recordStatus(String core, HeartbeatState currentStatus, Record record) {
        HeartbeatEvent old = lastEvents.get(core);
        HeartbeatEvent current = new HeartbeatEvent(core, currentStatus, record);
        if (old == null) {
            lastEvents.put(core, current);
            listener.onStateReported(current);
        } else if (currentStatus != old.status) {
            lastEvents.put(core, current);
            switch (currentStatus) {
                case UP:
                    listener.onRecovered(old, current);
                    break;
                case DOWN:
                    listener.onStale(old, current);
                    break;
            }
        }
    }

    private Timestamp getLastHeartbeat(Record record) {
        return record.getValue(columnName("HEARTBEAT_TIME"), Timestamp.class);
    }

    private String columnName(String fieldName) {
        // Example: "NODE_ID" becomes "node_id" on PostgreSQL and stays "NODE_ID" elsewhere.
        return postgres ? StringUtils.lowerCase(fieldName) : StringUtils.upperCase(fieldName);
    }

}
