/*
 * Integration tests against the test home's databases. They check that the purge-log job parses a
 * log file into wd_purgelog rows and migrates its schema only once, and that a jOOQ debugger
 * breakpoint survives Java serialization. They also check that the heartbeat job mails about stale
 * or missing heartbeats, and that the H2 platform creates the change-log table while the
 * primary-key validator refuses optional key columns. Objects come from TestHome, and the tests
 * poll wherever a job runs on another thread.
 */
package app.changelog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.UUID;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.jooq.DSLContext;
import org.jooq.debug.Breakpoint;
import org.jooq.debug.QueryType;
import org.jooq.debug.QueryInfo;
import org.jumpmind.db.model.Database;
import org.jumpmind.db.sql.SqlTemplateSettings;
import org.junit.jupiter.api.Test;

import app.db.platform.H2PlatformAdapter;
import testsupport.TestHome;
import watchdog.heartbeat.HeartbeatJob;
import watchdog.purgelog.PurgeLogJob;

class DatabaseTest {

    private static String resource(String name) throws Exception {
        // Loads a class-path resource, here an SQL script or a schema XML, as UTF-8 text.
        try (InputStream in = DatabaseTest.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void purgeLogJobMigratesItsSchemaAndStoresPurgeTimes() throws Exception {
        // A version unique to this run appears both in the log file name and in the app_ver filter
        // of the query, which keeps rows from earlier runs out of the result.
        String version = "t" + System.nanoTime();
        Path log = TestHome.HOME.resolve("log").resolve("corp-" + version + ".log");
        // The log holds two start/complete pairs. The first runs from 10:00:00.0 to 10:01:30.5,
        // which is 90.5 seconds and is expected as 90. The second runs from 14:00:00 to 14:00:10,
        // which is 10 seconds. The line in between is neither a start nor a completion and adds no
        // row.
        Files.writeString(log, String.join("\n",
                "2026-12-24 10:00:00,000 INFO PurgeJob The outgoing purge process is about to run",
                "2026-12-24 10:01:30,500 INFO PurgeJob some other line",
                "2026-12-24 10:01:30,500 INFO PurgeJob The outgoing purge process has completed",
                "2026-12-24 14:00:00,000 INFO PurgeJob The outgoing purge process is about to run",
                "2026-12-24 14:00:10,000 INFO PurgeJob The outgoing purge process has completed", ""));
        String expected = "m1 PurgeJob 2026-12-24 10:00:00.0 2026-12-24 10:01:30.5 90\n"
                + "m1 PurgeJob 2026-12-24 14:00:00.0 2026-12-24 14:00:10.0 10\n";

        TestHome.get(PurgeLogJob.class).schedule();

        DataSource dataSource = TestHome.get(DataSourceLookup.class).getDataSource("m1.hosts.example");
        String rows = null;
        // Polls every 100 ms, for at most 300 rounds or about 30 s, until the rows read back equal
        // the expected text.
        for (int i = 0; i < 300 && !expected.equals(rows); i++) {
            Thread.sleep(100);
            try (Connection connection = dataSource.getConnection(); PreparedStatement statement = connection.prepareStatement(
                    "select node_id, job, start_date, stop_date, duration_purge from wd_purgelog where app_ver = ? order by start_date")) {
                statement.setString(1, version);
                ResultSet rs = statement.executeQuery();
                rows = "";
                while (rs.next())
                    rows += rs.getString(1) + " " + rs.getString(2) + " " + rs.getTimestamp(3) + " " + rs.getTimestamp(4) + " " + rs.getString(5) + "\n";
            } catch (java.sql.SQLException tableNotYetThere) {
                // the job migrates the schema first
            }
        }
        // two runs on one day are two rows, each with its own duration
        assertEquals(expected, rows);

        // the change set is applied: migrating again changes nothing
        String zones = "select count(*) from DB_ZONE";
        int before = TestHome.get(DslContextProvider.class).getDsl().fetchOne(zones).get(0, Integer.class);
        // Migrates the purge-log zone a second time on the same node data source; the DB_ZONE
        // count must stay as it was.
        TestHome.get(SchemaMigrator.class).migrate(dataSource, Zone.SYMMETRIC_PURGE_LOG);
        assertEquals(before, TestHome.get(DslContextProvider.class).getDsl().fetchOne(zones).get(0, Integer.class));
    }

    @Test
    void debuggerBreakpointWithAHitCountStillMatchesAfterSerialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // The breakpoint has 1 as its second argument, the hit count of the test's name, and
            // must still match a plain SELECT after the in-memory round trip.
            out.writeObject(new Breakpoint(null, 1, null, true, null, null, null));
        }
        Breakpoint breakpoint = (Breakpoint) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertTrue(breakpoint.matches(new QueryInfo(QueryType.SELECT, new String[] { "select 1" }, null)));
    }

    @Test
    void heartbeatJobMailsCorpNodesWhoseHeartbeatIsOld() throws Exception {
        // Random node ids keep these rows apart from those of other runs in the shared heartbeat
        // tables.
        String down = "c" + UUID.randomUUID().toString().substring(0, 8);
        String up = "c" + UUID.randomUUID().toString().substring(0, 8);
        String silent = "c" + UUID.randomUUID().toString().substring(0, 8);
        DSLContext dsl = TestHome.get(DslContextProvider.class).getDsl();
        // The script is split on semicolons. Pieces that are blank once the -- comments are
        // stripped are skipped, so the text after the last statement runs nothing.
        for (String statement : resource("/db/heartbeat-tables.sql").split(";"))
            if (!statement.replaceAll("--.*", "").isBlank())
                dsl.execute(statement);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // One hour (3,600,000 ms) back: the down node's heartbeat is this old, while the up node's
        // is the current time.
        Timestamp old = new Timestamp(System.currentTimeMillis() - 3_600_000L);
        for (String node : new String[] { down, up }) {
            dsl.execute("insert into sym_node (node_id, node_group_id, sync_enabled) values (?, 'corp', 1)", node);
            dsl.execute("insert into sym_node_host (node_id, host_name, heartbeat_time, last_restart_time) values (?, 'h', ?, ?)",
                    node, node.equals(down) ? old : now, now);
        }
        dsl.execute("insert into sym_node (node_id, node_group_id, sync_enabled) values (?, 'corp', 1)", silent);
        // The silent node has a host row with no heartbeat_time, which the mail reports as a
        // warning and not as down.
        dsl.execute("insert into sym_node_host (node_id, host_name, last_restart_time) values (?, 'h', ?)", silent, now);
        TestHome.setProperty("watchdog.heartbeat.alarm.recipients", "ops@localhost, watchdog@localhost");

        // The job runs on its own thread, and nextMail waits for the mail with this subject.
        new Thread(TestHome.get(HeartbeatJob.class)).start();

        String mail = TestHome.nextMail("Sym heartbeat notification");
        assertTrue(mail.contains(down + " seems down"));
        assertFalse(mail.contains(up));
        assertTrue(mail.contains("[WARNING] no heartbeat for core " + silent));
    }

    @Test
    void h2PlatformCreatesTheChangeLogTableAndRefusesOptionalKeys() throws Exception {
        JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the table
        // created through the platform is still there when the metadata is read.
        dataSource.setURL("jdbc:h2:mem:changelog;DB_CLOSE_DELAY=-1");
        H2PlatformAdapter platform = new H2PlatformAdapter(dataSource, new SqlTemplateSettings());
        String xml = resource("/db/wd_purgelog/schema-1.xml");
        // Running read, validate and alter twice shows that altering an existing table to the same
        // schema succeeds.
        for (int run = 0; run < 2; run++) {
            Database database = platform.readDatabaseFromXml(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true);
            new PrimaryKeyValidator(database.getTables()).validate();
            platform.alterDatabase(database, false);
        }
        try (Connection connection = dataSource.getConnection();
             ResultSet rs = connection.getMetaData().getTables(null, null, "WD_PURGELOG", null)) {
            assertTrue(rs.next());
        }

        // Turning each required="true" into required="false" makes the key columns optional, which
        // the validator must refuse.
        Database optionalKey = platform.readDatabaseFromXml(new java.io.ByteArrayInputStream(
                xml.replace("required=\"true\"", "required=\"false\"").getBytes(StandardCharsets.UTF_8)), true);
        assertThrows(RuntimeException.class, () -> new PrimaryKeyValidator(optionalKey.getTables()).validate());
    }
}
