/*
 * Polls each host in a comma-separated property through HostStatusChecker every five minutes and
 * mails one combined message when any host's up/down result differs from the previous poll. run
 * first sleeps a configurable wait, then loops forever, calling checkHosts on each pass. The host
 * list is re-read on each pass, so edits to the property apply without a restart. lastStates
 * carries results between passes, and a host seen for the first time is assumed up, so its first
 * check produces a message only if it finds the host down.
 */
package watchdog.watchpack;

import messaging.mail.MailSender;
import messaging.mail.SimpleMessage;

import app.heap.Scheduler;

import util.HostNameResolver;
import rpc2.messaging.util.Sleeper;

import core.PropertyStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WatchpackJob implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(WatchpackJob.class);

    private final PropertyStore properties;
    private final MailSender mailService;
    private final HostStatusChecker hostChecker;

    /**
     * Result of the previous poll per host; entries are never removed, so a host dropped from the
     * list keeps its old value if it is later re-added.
     */
    private Map<String, Boolean> lastStates = new HashMap<>();

    @Inject
    public WatchpackJob(PropertyStore properties, MailSender mailService, HostStatusChecker service) {
        this.properties = properties;
        this.mailService = mailService;
        this.hostChecker = service;
    }

    public void schedule() {
        new Scheduler().schedule("check-other-watchdog", this);
    }

    @Override
    public void run() {
        // Defaults to 300 seconds when the property is absent; a non-numeric value throws
        // NumberFormatException here, outside the try, which ends run.
        Sleeper.sleep(Duration.standardSeconds(readWaitSeconds()));
        while (true) {
            // Any exception abandons the rest of this pass, and the loop resumes after the usual
            // five-minute sleep.
            try {
                checkHosts();
            } catch (Exception e) {
                log.error("Error while running WatchpackJob", e);
            }
            Sleeper.sleep(Duration.standardMinutes(5));
        }
    }

    private void checkHosts() throws Exception {
        log.debug("checking...");
        List<String> messages = new ArrayList<>();
        // The changes found before a check throws are still mailed, since their new states are
        // already saved.
        try {
            for (String host : getHosts()) {
                // Example: a new host found down on its first poll compares false against the assumed
                // true and yields "Watchdog on <host> is down".
                if (!lastStates.containsKey(host)) {
                    lastStates.put(host, true);
                }
                boolean current = hostChecker.isUp(host);
                boolean last = lastStates.get(host);
                if (current != last) {
                    String message = "Watchdog on " + host + " is " + (current ? "up" : "down");
                    messages.add(message);
                }
                lastStates.put(host, current);
            }
        } finally {
            if (!messages.isEmpty()) {
                String subject = "Watchpack at " + HostNameResolver.getHostName();
                // Messages are separated by a blank line, written as two CRLF pairs.
                String body = StringUtils.join(messages, "\r\n\r\n");
                log.info("Sending email {} {}", subject, body);
                mailService.send(new SimpleMessage(subject, body));
            }
        }
    }


    public List<String> getHosts() {
        String serialized = properties.getProperty("watchdog.watchpack");
        // Splits on bare commas without trimming, so "a, b" passes " b" with its leading space to
        // isUp; a null or empty property gives an empty list.
        return StringUtils.isNotEmpty(serialized) ?
                Arrays.asList(serialized.split(","))
                : Collections.<String>emptyList();
    }

    private int readWaitSeconds() {
        return Integer.parseInt(
                properties.getPropertyOrDefault("watchdog.watchpack.wait.seconds", Integer.toString(300))
        );
    }

}
