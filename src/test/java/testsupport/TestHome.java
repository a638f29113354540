package testsupport;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import core.CommonCore;
import di.ApplicationModule;
import watchdog.Watchdog;

/**
 * One watchdog home per test JVM, set up the way the README describes: a data home with
 * config/watchdog.properties and core/core.properties, the local PostgreSQL (PGHOST, PGPORT,
 * PGDATABASE, PGUSER, PGPASSWORD, defaults 127.0.0.1:5432 watchdog/watchdog/watchdog) and a
 * GreenMail SMTP server. CommonCore is initialized once and the injector is built like
 * GuiceBootstrap builds it.
 */
public final class TestHome {

    public static final Path HOME;
    public static final GreenMail MAIL;
    public static final int HTTP_PORT = freePort();
    public static final Injector INJECTOR;

    static {
        try {
            HOME = Files.createTempDirectory("watchdog-home");
            int smtpPort = freePort();
            Files.createDirectories(HOME.resolve("config"));
            Files.createDirectories(HOME.resolve("core"));
            Files.writeString(HOME.resolve("config/watchdog.properties"), String.join("\n",
                    "mail.smtp.host=127.0.0.1", "mail.smtp.port=" + smtpPort, "mail.smtp.auth=false",
                    "mail.smtp.starttls.enable=false", "mail.smtp.user=watchdog@localhost",
                    "db.host=" + env("PGHOST", "127.0.0.1"), "db.port=" + env("PGPORT", "5432"),
                    "db.name=" + env("PGDATABASE", "watchdog"), "db.user=" + env("PGUSER", "watchdog"),
                    "db.password=" + env("PGPASSWORD", "watchdog"), "watchdog.http.port=" + HTTP_PORT,
                    "watchdog.watchpack.wait.seconds=0", "watchdog.oomk.sleep.seconds=1", ""));
            Files.writeString(HOME.resolve("core/core.properties"), "id=m1\nstatus=REGISTERED\n");
            System.setProperty("data.home", HOME.toString());
            MAIL = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", "smtp"))
                    .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
            MAIL.start();
            CommonCore.init("watchdog");
            INJECTOR = Guice.createInjector(new ApplicationModule(Watchdog.class), new Watchdog.WatchdogModule());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private TestHome() {
    }

    public static <T> T get(Class<T> type) {
        return INJECTOR.getInstance(type);
    }

    /** Sets one key of config/watchdog.properties, which the program re-reads on each use. */
    public static void setProperty(String key, String value) {
        get(core.PropertyStore.class).setProperty(key, value);
    }

    /** Waits for a mail whose subject holds the given text, returns subject and body, empties the mailboxes. */
    public static String nextMail(String subject) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (javax.mail.internet.MimeMessage message : MAIL.getReceivedMessages()) {
                if (message.getSubject().contains(subject)) {
                    String text = message.getSubject() + "\n" + message.getContent();
                    MAIL.purgeEmailFromAllMailboxes();
                    return text;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no mail about " + subject);
    }

    public static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String env(String name, String fallback) {
        String value = System.getenv(name);
        return value == null || value.isEmpty() ? fallback : value;
    }
}
