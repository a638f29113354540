/*
 * Reads this node's corp-/master- log files and finds the lines that mark the start and end of an
 * outgoing purge process. Their timestamps are stored as rows of wd_purgelog in a database chosen
 * from the master part of the node id. run() migrates the purge-log schema once and then repeats a
 * pass forever. In each pass purgeLogs opens a connection and processLogFile walks every file. For
 * each marker line, loadPurgeRecord merges the existing row of the same node, app version and run,
 * and saveRecord then updates or inserts that row. The connection and purgeRecord fields are
 * shared by these methods, so they depend on purgeLogs having set them first.
 */
package watchdog.purgelog;

import app.changelog.DataSourceLookup;
import app.changelog.SchemaMigrator;
import app.changelog.Zone;

import app.heap.Scheduler;

import location.DataLocation;
import location.LocationKey;

import rpc2.messaging.util.Sleeper;

import core.CoreIdParts;
import core.CoreInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.sql.DataSource;

import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PurgeLogJob implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(PurgeLogJob.class);

    private final CoreInfo core;

    private final DataLocation location;

    private SchemaMigrator sync;

    private final DataSourceLookup hostDataSource;

    /**
     * Set at the start of each pass by purgeLogs and used by loadPurgeRecord and saveRecord for
     * all their statements.
     */
    Connection connection = null;
    int counter = 0;
    /**
     * A scratch map for one marker line, cleared after each save. saveRecord reads purgelog_id
     * from this field, while processLogFile passes this same map in as its argument.
     */
    Map<String, String> purgeRecord = null;

    Date lastRunDate = null;

    String nodeId;
    private String logDirectory;
    private DataSource dataSource;
    /**
     * Timestamps are written to the database in this dot-millisecond form, and computeDuration
     * parses them back with the same pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    @Inject
    public PurgeLogJob(CoreInfo core, DataLocation location, SchemaMigrator sync,
            DataSourceLookup hostDataSource) {
        this.core = core;
        this.location = location;
        this.sync = sync;
        this.hostDataSource = hostDataSource;
        this.logDirectory = location.getPath(LocationKey.LOG);
        this.nodeId = core.getId();
    }

    public void schedule() {
        new Scheduler().schedule("purge-log", this);
    }

    @Override
    public void run() {
        CoreIdParts coreId = new CoreIdParts(nodeId);
        // The host name is the master id from CoreIdParts followed by ".hosts.example".
        dataSource = this.hostDataSource.getDataSource(coreId.getMasterId() + ".hosts.example");
        log.info("DataSource : " + coreId.getMasterId() + ".hosts.example");
        log.info("nodeId : " + nodeId);
        // The migration runs once per run(), before any pass queries wd_purgelog.
        sync.migrate(dataSource, Zone.SYMMETRIC_PURGE_LOG);
        // The loop never exits. A successful pass waits 60 minutes, while a failed one waits 20
        // and then 60 more, 80 minutes in all.
        while (true) {
            try {
                counter = 0;
                purgeLogs();
            } catch (Exception e) {
                log.error("Error in PurgeLogJob", e);
                Sleeper.sleep(Duration.standardMinutes(20));
            }
            Sleeper.sleep(Duration.standardMinutes(60));
        }
    }

    // Collects the "corp-*" and "master-*" log files of the given directory
    public static List<String> listLogFiles(String directory) {
        // The "*.*" glob only returns names that contain a dot. For example "corp-a.log" is kept,
        // but "master.log" is dropped because it lacks the hyphen. On an IOException the method
        // waits five minutes and returns whatever paths it had collected, possibly none.
        List<String> fileNames = new ArrayList<>();
        try (DirectoryStream<Path> directoryStream =
                Files.newDirectoryStream(Paths.get(directory), "*.*")) {
            for (Path path : directoryStream) {
                String fileName = path.getFileName().toString();
                if (fileName.contains(".log") && (fileName.startsWith("corp-") || fileName.startsWith("master-"))) {
                    fileNames.add(path.toString());
                }
            }
        } catch (IOException ex) {
            log.error("", ex);
            Sleeper.sleep(Duration.standardMinutes(5));
        }
        return fileNames;
    }

    private void purgeLogs() throws Exception {

        // Each pass opens a new connection, which all files of that pass share.
        connection = dataSource.getConnection();
        try {
            purgeRecord = new HashMap<String, String>();

            purgeRecord.clear();
            List<String> logList = listLogFiles(logDirectory);
            for (String fileLog : logList) {
                processLogFile(fileLog);
            }
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    // Duration in seconds between the two timestamps
    private String computeDuration(String dateStart, String dateStop) {
        // The result is whole seconds, cut off by integer division. For example, 10:00:00.000 to
        // 10:01:30.500 is 90500 ms, which gives "90". If either date fails to parse, the method
        // returns null and the row gets no duration.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        try {
            Date dateStopD = formatter.parse(dateStop);
            Date dateStartD = formatter.parse(dateStart);
            return String.valueOf((dateStopD.getTime() - dateStartD.getTime()) / 1000);
        } catch (ParseException e) {

            e.printStackTrace();

        }
        return null;
    }

    private boolean processLogFile(String fileLog) throws Exception {

        String strFileName;
        String strAppVer = "";

        log.info("processLogFile : " + fileLog);

        try (BufferedReader br = new BufferedReader(new FileReader(fileLog))) {

            String line;
            int iStart = -1;

            // The last path segment, split on '-' or '.', gives the version from its second token:
            // "master-node3.log" splits into master, node3, log, so the version is "node3".
            String[] corpSplit = fileLog.split("\\\\|/");

            strFileName = corpSplit[corpSplit.length - 1];

            String[] appSplit = strFileName.split("\\-|\\.");

            strAppVer = appSplit[1];

            while ((line = br.readLine()) != null) {

                // Only two markers matter: "is" marks a start (iStart 1) and "has" marks an end
                // (iStart 0). Every other line is skipped.
                if (line.contains("The outgoing purge process is")) {
                    iStart = 1;
                } else
                    if (line.contains("The outgoing purge process has")) {
                        iStart = 0;
                    } else {
                        continue;
                    }
                // Fields are taken by position after splitting on whitespace: token 0 is the date,
                // 1 the time with comma milliseconds, and 3 the job.
                String[] splited = line.split("\\s+");
                String strDate = splited[0];
                String strTime = splited[1];
                String strJob = splited[3];
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
                Date dateStr = formatter.parse(strDate + " " + strTime);
                purgeRecord.put("node_id", nodeId);
                purgeRecord.put("app_ver", strAppVer);
                purgeRecord.put("job", strJob);
                // The existing row of this marker's run fills in purgelog_id and both dates. The
                // marker's own date then overwrites one of them, so the other date from the row is
                // kept.
                loadPurgeRecord(purgeRecord, strDate, iStart == 1, dateFormat.format(dateStr));

                if (iStart == 1) {
                    purgeRecord.put("start_date", dateFormat.format(dateStr));
                    log.info("Add START : node_id:" + nodeId + ", app_ver:" + strAppVer + " date:" + strDate);
                } else {
                    purgeRecord.put("stop_date", dateFormat.format(dateStr));
                    log.info("Add STOP : node_id:" + nodeId + ", app_ver:" + strAppVer + " date:" + strDate);
                }
                // The map is cleared after saving so the next marker does not inherit this row's
                // id or dates.
                saveRecord(purgeRecord);
                purgeRecord.clear();

            }

        }

        return true;
    }

    String loadPurgeRecord(Map<String, String> record, String strDate, boolean start, String markerDate) {
        String node_id = record.get("node_id");
        String strAppVer = record.get("app_ver");

        // Without a node, version or date no lookup is made, and the record keeps no id, so
        // saveRecord inserts a new row.
        if (node_id == null || strAppVer == null || strDate == null) {
            return null;
        }
        try {
            // The "::date" casts compare only the day part, so the rows of every run of that day are
            // returned, and the one of this marker's run is picked below.
            String strQuery = "select purgelog_id, start_date, stop_date from wd_purgelog where node_id=? and app_ver=? and (start_date::date=? or stop_date::date=?)";

            PreparedStatement stmtQuery = connection.prepareStatement(strQuery);
            bindValue(stmtQuery, 1, node_id);
            bindValue(stmtQuery, 2, strAppVer);
            bindValue(stmtQuery, 3, strDate);
            bindValue(stmtQuery, 4, strDate);

            ResultSet rs = stmtQuery.executeQuery();
            while (rs.next()) {
                String rowStart = rs.getTimestamp("start_date") == null ? null : dateFormat.format(rs.getTimestamp("start_date"));
                String rowStop = rs.getTimestamp("stop_date") == null ? null : dateFormat.format(rs.getTimestamp("stop_date"));
                // A marker belongs to the row that holds its own date already (the log is read again
                // on every pass); a stop also belongs to the latest run started before it and not
                // yet stopped. Any other marker starts a row of its own.
                boolean same = markerDate.equals(start ? rowStart : rowStop);
                boolean open = !start && rowStop == null && rowStart != null && rowStart.compareTo(markerDate) <= 0
                        && (record.get("start_date") == null || rowStart.compareTo(record.get("start_date")) > 0);
                if (same || open) {
                    record.put("purgelog_id", rs.getString("purgelog_id"));
                    record.put("start_date", rowStart);
                    record.put("stop_date", rowStop);
                }
                if (same) {
                    break;
                }
            }

            if (stmtQuery != null) {
                stmtQuery.close();
            }

        } catch (SQLException sqle) {
            // A failed lookup is only logged, and the record goes on without an id.
            log.info("ERR - msg : " + sqle.getMessage());
        }

        return null;
    }

    void saveRecord(Map<String, String> record) {

        String strRun = "";

        try {
            // A purgelog_id, which comes from a loaded row, selects an UPDATE; its absence selects
            // an INSERT.
            String purgelog_id = purgeRecord.get("purgelog_id");

            if (purgelog_id != null) {
                String stop_date = record.get("stop_date");
                String start_date = record.get("start_date");
                String duration_purge = null;
                if (stop_date != null && start_date != null) {
                    duration_purge = computeDuration(start_date, stop_date);
                }
                List<String> params = new ArrayList<>();
                // The SET list holds only the non-null fields, and the trailing comma is then cut
                // off. With both dates present it becomes "stop_date = ?,start_date =
                // ?,duration_purge = ?" plus the where clause, with four bound values.
                strRun = "UPDATE wd_purgelog SET ";

                if (stop_date != null) {
                    strRun += "stop_date = ?,";
                    params.add(stop_date);
                }
                if (start_date != null) {
                    strRun += "start_date = ?,";
                    params.add(start_date);
                }
                if (duration_purge != null) {
                    strRun += "duration_purge = ?,";
                    params.add(duration_purge);
                }

                strRun = strRun.substring(0, strRun.length() - 1);
                strRun += " where purgelog_id = ? ";
                params.add(purgelog_id);

                PreparedStatement stmtInsert = connection.prepareStatement(strRun);
                for (int i = 0; i < params.size(); i++) {
                    bindValue(stmtInsert, i + 1, params.get(i));
                }

                stmtInsert.executeUpdate();

                if (stmtInsert != null) {
                    stmtInsert.close();
                }

            } else {
                // The new UUID goes into the same map that is iterated below, so purgelog_id
                // becomes one of the inserted columns. For a start marker the columns are node_id,
                // app_ver, job, start_date and purgelog_id: five columns and five placeholders.
                purgeRecord.put("purgelog_id", UUID.randomUUID().toString());
                List<String> params = new ArrayList<>();

                String strField = "(";
                String strValueDb = "(";
                String strQuery = "INSERT into wd_purgelog ";

                // The column names and params come from one pass over the map, so each placeholder
                // lines up with its column whatever the HashMap order.
                for (Map.Entry<String, String> s : record.entrySet()) {

                    strField = strField + s.getKey() + ",";
                    String strValue = s.getValue();
                    strValueDb += "?,";
                    params.add(strValue);

                }

                strField = strField.substring(0, strField.length() - 1) + ") ";
                strValueDb = strValueDb.substring(0, strValueDb.length() - 1) + ") ";

                strRun = strQuery + strField + " values  " + strValueDb;

                PreparedStatement stmtInsert = connection.prepareStatement(strRun);
                for (int i = 0; i < params.size(); i++) {
                    bindValue(stmtInsert, i + 1, params.get(i));
                }

                stmtInsert.executeUpdate();

                if (stmtInsert != null) {
                    stmtInsert.close();
                }
            }

        } catch (SQLException sqle) {
            log.info("ERR - msg : " + sqle.getMessage() + ", query:" + strRun);
        }

    }

    private static void bindValue(PreparedStatement stmt, int index, String value) throws SQLException {
        // Every value, including null, is bound as Types.OTHER, so strings for timestamp and
        // numeric columns go without a declared SQL type.
        if (value == null) {
            stmt.setNull(index, Types.OTHER);
        } else {
            stmt.setObject(index, value, Types.OTHER);
        }
    }

}
