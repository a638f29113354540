/*
 * Reads the output of dmesg, using itself as the LogSource, in an endless loop, and mails any new
 * out-of-memory kill lines. run() first scans the log and discards what is already there. It then
 * repeats: collect, drain, mail the lines if there are any, re-read the sleep interval from
 * properties, then sleep. register() hands the job to a Scheduler under a fixed name.
 */
package watchdog.oomkiller;

import app.heap.Scheduler;
import app.io.NativeCommand;
import app.util.TextUtils;

import messaging.mail.Message;
import messaging.mail.MailSender;
import messaging.mail.SimpleMessage;

import util.HostNameResolver;
import rpc2.messaging.util.Sleeper;

import core.PropertyStore;

import java.io.Reader;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watch Linux system logs for OutOfMemory events.
 */
public class OomKillerJob implements Runnable, LogSource {

    private static final Logger log = LoggerFactory.getLogger(OomKillerJob.class);

    private final PropertyStore appProperties;
    private final MailSender mailService;

    private OomEventCollector collector;


    @Inject
    public OomKillerJob(PropertyStore appProperties, MailSender mailService) {
        this.appProperties = appProperties;
        this.mailService = mailService;
    }

    @Override
    public void run() {
        // init event collector
        collector = new OomEventCollector();
        collector.setSource(this);
        collector.collect();
        collector.drainEvents(); // ensure we don't notify out-dated events

        // do monitoring
        long sleepTime = 60;

        // Exceptions are logged and the loop continues, so one failed mail does not stop
        // monitoring.
        while (true) {
            try {
                sendOomNotification();
                // The interval is re-read on each pass that succeeds, so a property change applies
                // without a restart; if sending throws, the previous value is kept.
                sleepTime = readSleepSeconds();
            } catch (Exception e) {
                log.error("", e);
            }

            Sleeper.sleepMillis(sleepTime * 1000);
        }
    }

    private long readSleepSeconds() {
        // Stays at 60 seconds when the property is blank or absent, or when parsing throws.
        long sleepTime = 60;

        // try to read the running frequency
        try {
            String durationStr = appProperties.getProperty("watchdog.oomk.sleep.seconds");
            if (StringUtils.isNotBlank(durationStr)) {
                sleepTime = TextUtils.parseInt(durationStr);
            }
        } catch (Exception ex) {
            log.warn("", ex);
        }

        return sleepTime;
    }

    private void sendOomNotification() throws Exception {
        collector.collect();
        List<String> events = collector.drainEvents();

        if (!events.isEmpty()) {
            String hostname = HostNameResolver.getHostname();
            String subject = String.format("watchdog %s - Linux OutOfMemoryKiller notification", hostname);

            StringBuilder body = new StringBuilder();
            // The body is the host line, a blank line, then one CRLF-terminated line per event.
            body.append("Host: ").append(hostname).append("\r\n").append("\r\n");
            for (String event : events) {
                body.append(event).append("\r\n");
            }

            Message message = new SimpleMessage(subject, body.toString());
            log.info("Sending email subject: {}", subject);
            mailService.send(message);
        }
    }

    /**
     * Register current job to a task scheduler.
     */
    public void register() {
        // start the job
        new Scheduler().schedule("out-of-memory-killer", this);
    }

    @Override
    public Reader readLog() {
        NativeCommand cmd = new NativeCommand();
        // dmesg prints the kernel ring buffer, which is read in full on each call.
        cmd.setCommand("dmesg");
        cmd.execute();
        return cmd.getOutputReader();
    }
}
