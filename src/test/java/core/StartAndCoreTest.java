/*
 * Runs watchdog.Watchdog in child JVMs to check its exit codes and that it keeps its uid across
 * starts. In-process tests check that a log level set in the properties is applied and that
 * LogArchiver moves earlier watchdog logs aside. Child processes get their home through data.home
 * and their output is discarded. Those tests therefore look only at exit codes, the log file and
 * the stored properties.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;

import core.logging.LogArchiver;
import testsupport.TestHome;

class StartAndCoreTest {

    /** Starts watchdog.Watchdog in its own JVM, as the README's start does. */
    private static Process startWatchdog(Path home, String... args) throws Exception {
        // The child uses the same java binary and class path as the test JVM.
        String javaBin = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        java.util.List<String> command = new java.util.ArrayList<>(java.util.List.of(javaBin, "-cp",
                System.getProperty("java.class.path"), "-Ddata.home=" + home, "watchdog.Watchdog"));
        command.addAll(java.util.List.of(args));
        return new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    }

    /** Runs watchdog.Watchdog in its own JVM and returns its exit code. */
    private static int runWatchdog(Path home, String... args) throws Exception {
        Process process = startWatchdog(home, args);
        // Fails the test if the child has not ended within 120 s, so a stuck child cannot hang the
        // run.
        assertTrue(process.waitFor(120, TimeUnit.SECONDS), "watchdog did not end");
        return process.exitValue();
    }

    @Test
    void installServiceEndsWith111WhereNssmCannotRun() throws Exception {
        Path home = Files.createTempDirectory("watchdog-install");
        // Exit code 111 is expected where nssm cannot run. The log file's existence shows that
        // startup got as far as setting up logging.
        assertEquals(111, runWatchdog(home, "--install-service"));
        assertTrue(Files.exists(home.resolve("log/watchdog-1.0.0.log")), "start did not set up the log");
    }

    @Test
    void firstStartStoresAUidThatTheNextStartKeeps() throws Exception {
        Path home = Files.createTempDirectory("watchdog-uid");
        Files.createDirectories(home.resolve("core"));
        Files.createDirectories(home.resolve("config"));
        // The core properties start without a uid, so the first start has to store one.
        Files.writeString(home.resolve("core/core.properties"), "id=s1\nstatus=REGISTERED\n");
        // A free port keeps the child's HTTP server from clashing with another watchdog on the
        // default 8099.
        Files.writeString(home.resolve("config/watchdog.properties"), "watchdog.http.port=" + TestHome.freePort() + "\n");
        String uid = uidAfterStart(home);
        assertTrue(uid != null && !uid.isEmpty(), "no uid stored");
        assertEquals(uid, uidAfterStart(home));
    }

    /** Starts the watchdog until its log shows the jobs starting, then stops it; returns the stored uid. */
    private static String uidAfterStart(Path home) throws Exception {
        Path log = home.resolve("log/watchdog-1.0.0.log");
        // The previous log is removed so that the wait below sees only this start's output.
        Files.deleteIfExists(log);
        Process process = startWatchdog(home);
        try {
            // Waits up to 60 s (600 × 100 ms) for the log line of the jobs starting. The finally
            // stops the process whether or not the line appeared.
            for (int i = 0; i < 600 && !(Files.exists(log) && Files.readString(log).contains("Starting OomKillerJob")); i++)
                Thread.sleep(100);
        } finally {
            process.destroy();
            process.waitFor(60, TimeUnit.SECONDS);
        }
        // The uid is read from core.properties after the process has been stopped.
        return new FilePropertyStore(home.resolve("core/core.properties").toFile()).getProperty("uid");
    }

    @Test
    void unusableHomeIsAFatalStartError() throws Exception {
        Path file = Files.createTempFile("watchdog-home", ".txt");
        // A path below a plain file cannot become a directory, so the home is unusable and exit
        // code 1 is expected.
        assertEquals(1, runWatchdog(file.resolve("home")));
    }

    @Test
    void logLevelChangeInPropertiesIsApplied() throws Exception {
        TestHome.setProperty("log4j.logger.level.change.test", "ERROR");
        Logger logger = Logger.getLogger("level.change.test");
        // The change is applied in the background, so this polls for up to 10 s.
        for (int i = 0; i < 100 && logger.getLevel() != Level.ERROR; i++)
            Thread.sleep(100);
        assertEquals(Level.ERROR, logger.getLevel());
    }

    @Test
    void previousLogsAreArchivedAndClashesStamped() throws Exception {
        Path logDir = TestHome.HOME.resolve("log");
        Path previous = logDir.resolve("previous");
        Files.createDirectories(previous);
        Files.writeString(previous.resolve("watchdog-0.9.log"), "older");
        Files.writeString(logDir.resolve("watchdog-0.9.log"), "old");
        // A log whose name does not start with watchdog must be left where it is.
        Files.writeString(logDir.resolve("other-0.9.log"), "not ours");

        TestHome.get(LogArchiver.class).archiveLogs();

        assertTrue(Files.notExists(logDir.resolve("watchdog-0.9.log")));
        assertTrue(Files.exists(logDir.resolve("other-0.9.log")));
        // The file already in previous keeps its content. The archived file clashed with it and is
        // stored under a name that starts with watchdog-0.9.log_.
        assertEquals("older", Files.readString(previous.resolve("watchdog-0.9.log")));
        try (var files = Files.list(previous)) {
            assertTrue(files.anyMatch(p -> p.getFileName().toString().startsWith("watchdog-0.9.log_")));
        }
    }
}
