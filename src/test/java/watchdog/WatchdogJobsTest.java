/*
 * Runs the watchdog's jobs end to end against the shared TestHome and checks the mail they send.
 * Each test drives one part (the HTTP server, the disk-space alarm, the OOM-killer log reader, the
 * watchpack host check or the URL list check) and then reads its mail through TestHome.nextMail,
 * which waits for a matching subject and empties the mailboxes. All tests share one config file
 * and one mail server, and several change config keys through TestHome.setProperty. Some tests
 * replace a checker with a lambda that throws, to show that the job keeps going past the failure.
 */
package watchdog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import messaging.mail.MailSender;
import core.PropertyStore;
import testsupport.TestHome;
import watchdog.diskspace.DiskSpaceAlarm;
import watchdog.diskspace.DiskSpaceListener;
import watchdog.notify.api.Notifier;
import watchdog.notify.api.UrlChecker;
import watchdog.oomkiller.OomKillerJob;
import watchdog.watchpack.HostStatusChecker;
import watchdog.watchpack.WatchpackJob;
import watchdog.webserver.WebServerListJob;

class WatchdogJobsTest {

    @BeforeAll
    static void startHttpServer() throws Exception {
        // The server starts once for the whole class. The purge means that the zero-count check
        // and each nextMail wait see only mail sent by the tests.
        TestHome.get(WatchdogHttpServer.class).start();
        TestHome.MAIL.purgeEmailFromAllMailboxes();
    }

    @Test
    void httpServerAnswersThatTheWatchdogIsAlive() throws Exception {
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + TestHome.HTTP_PORT + "/")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("alive"));
    }

    @Test
    void diskSpaceDropToFivePercentOrLessMailsOnlyOnFall() throws Exception {
        // Each check takes the next reading, so five checks use the whole array and a sixth would
        // index past it. 4 is only remembered, 4 to 3 falls to 5% or less and mails, 3 to 3 does
        // not fall, 6 is above the threshold, and 6 to 5 falls and mails again.
        double[] readings = {4, 3, 3, 6, 5};
        // The one-element array lets the lambda move the index forward, because a captured local
        // must be effectively final.
        int[] next = {0};
        DiskSpaceAlarm alarm = new DiskSpaceAlarm(() -> readings[next[0]++], TestHome.get(DiskSpaceListener.class));
        alarm.check();  // first reading only remembered, even when low
        alarm.check();  // 4 -> 3: alert
        assertTrue(TestHome.nextMail("Disk space").contains("Check free disk space on m1 because it's 3%"));
        alarm.check();  // 3 -> 3: no fall
        alarm.check();  // 6: above the threshold
        // The earlier nextMail emptied the mailboxes, so any mail from the third or fourth check
        // would show up here.
        assertEquals(0, TestHome.MAIL.getReceivedMessages().length);
        alarm.check();  // 6 -> 5: alert
        assertTrue(TestHome.nextMail("Disk space").contains("it's 5%"));
    }

    @Test
    void oomKillerMailsOnlyKillLinesNewerThanItsStart() throws Exception {
        // The list must allow safe concurrent changes, because the job reads it off the test
        // thread while the test adds lines, as the latch wait shows.
        List<String> kernelLog = new CopyOnWriteArrayList<>(List.of(
                "[1.0] Out of memory: Kill process 11 (old) score 900", "[2.0] eth0 up"));
        CountDownLatch firstRead = new CountDownLatch(1);
        OomKillerJob job = new OomKillerJob(TestHome.get(PropertyStore.class), TestHome.get(MailSender.class)) {
            @Override
            public Reader readLog() {
                Reader log = new StringReader(String.join("\n", kernelLog));
                firstRead.countDown();
                return log;
            }
        };
        job.register();
        firstRead.await();
        kernelLog.add("[9.0] Out of memory: Kill process 42 (java) score 990");

        String mail = TestHome.nextMail("Linux OutOfMemoryKiller notification");
        assertTrue(mail.contains("Kill process 42"));
        assertFalse(mail.contains("Kill process 11"));

        // a full ring buffer drops its oldest line for each new one, so the line count stays
        kernelLog.remove(0);
        // The log stays at two lines, so this checks that a new kill line is still mailed when the
        // line count does not grow.
        kernelLog.add("[10.0] Out of memory: Kill process 43 (java) score 990");
        assertTrue(TestHome.nextMail("Linux OutOfMemoryKiller notification").contains("Kill process 43"));
    }

    @Test
    void watchpackMailsWhenAnotherWatchdogIsDown() throws Exception {
        HostStatusChecker checker = TestHome.get(HostStatusChecker.class);
        // The name under the reserved .invalid domain can never resolve, so the checker must
        // report it down while localhost answers.
        assertTrue(checker.isUp("localhost"));
        assertFalse(checker.isUp("nohost.invalid"));

        // The job re-reads this key when scheduled, so it checks both hosts. Only the down one
        // appears in the mail.
        TestHome.setProperty("watchdog.watchpack", "localhost,nohost.invalid");
        TestHome.get(WatchpackJob.class).schedule();
        String mail = TestHome.nextMail("Watchpack at");
        assertTrue(mail.contains("Watchdog on nohost.invalid is down"));
        assertFalse(mail.contains("localhost is"));
    }

    @Test
    void watchpackStillMailsTheChangesFoundBeforeACheckFails() throws Exception {
        TestHome.setProperty("watchdog.watchpack", "downhost,brokenhost");
        // This lambda stands in for the host check. downhost, listed first, reports down and
        // brokenhost throws, so the mail shows that a later failure does not drop an earlier
        // change.
        new WatchpackJob(TestHome.get(PropertyStore.class), TestHome.get(MailSender.class), host -> {
            if (host.equals("brokenhost"))
                throw new IOException("check failed");
            return false;
        }).schedule();
        assertTrue(TestHome.nextMail("Watchpack at").contains("Watchdog on downhost is down"));
    }

    @Test
    void urlCheckMailsAChangedStatus() throws Exception {
        // Nothing listens on a port just released by freePort, so probing it fails while the
        // watchdog's own HTTP port answers.
        int closedPort = TestHome.freePort();
        TestHome.setProperty("watchdog.url.list",
                "http://127.0.0.1:" + TestHome.HTTP_PORT + "/,http://127.0.0.1:" + closedPort + "/");
        TestHome.get(WebServerListJob.class).schedule();
        String mail = TestHome.nextMail("Watchdog at m1");
        assertTrue(mail.contains("127.0.0.1:" + closedPort));
        assertFalse(mail.contains("127.0.0.1:" + TestHome.HTTP_PORT));
    }

    @Test
    void urlCheckGoesOnPastAUrlWhoseCheckFails() throws Exception {
        String closed = "http://127.0.0.1:" + TestHome.freePort() + "/";
        TestHome.setProperty("watchdog.url.list", "broken," + closed);
        UrlChecker checker = TestHome.get(UrlChecker.class);
        // The real probe is wrapped so that "broken" throws before the closed URL reaches the real
        // checker. A mail naming that URL shows the job went on past the failure.
        new WebServerListJob(TestHome.get(PropertyStore.class), url -> {
            if (url.equals("broken"))
                throw new IllegalStateException("probe failed");
            return checker.probe(url);
        }, TestHome.get(Notifier.class)).schedule();
        assertTrue(TestHome.nextMail("Watchdog at m1").contains(closed));
    }
}
