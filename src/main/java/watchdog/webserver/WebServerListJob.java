/*
 * Every ten minutes, reads comma-separated URLs from watchdog.url.list, runs one
 * ServerStatusChecker per URL against a shared MessageLog, then flushes that log. checkers keeps
 * each URL's checker between passes, so its last status carries over. The checker of a URL that
 * leaves the list is discarded, and if the URL is re-added it starts again from an OK status. A
 * blank or missing property logs an error and skips the pass. The sleep sits in finally, so a pass
 * that throws still waits ten minutes before the next one.
 */
package watchdog.webserver;

import app.heap.Scheduler;

import rpc2.messaging.util.Sleeper;

import core.PropertyStore;

import watchdog.notify.api.MessageLog;
import watchdog.notify.api.Notifier;
import watchdog.notify.api.UrlChecker;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebServerListJob implements Runnable {
    private static Logger log = LoggerFactory.getLogger(WebServerListJob.class);

    private final PropertyStore appProperties;
    private final UrlChecker broker;
    private final Notifier sendmail;

    /**
     * LinkedHashMap keeps checkers in the order their URLs were first seen.
     */
    private final Map<String, ServerStatusChecker> checkers = new LinkedHashMap<>();

    @Inject
    public WebServerListJob(PropertyStore appProperties, UrlChecker broker, Notifier watchdogSendmail) {
        this.appProperties = appProperties;
        this.broker = broker;
        this.sendmail = watchdogSendmail;
    }

    public void schedule() {
        new Scheduler().schedule("check-web-server-list", this);
    }

    @Override
    public void run() {
        while (true) {
            try {
                String urlList = appProperties.getProperty("watchdog.url.list");
                if (StringUtils.isNotBlank(urlList)) {
                    MessageLog payload = sendmail.createMessageLog();
                    Set<String> serverList = new LinkedHashSet<>();
                    // The set drops exact duplicates and keeps first-seen order. There is no
                    // trimming, so "a, a" gives two distinct URLs, and "a,,b" includes an empty
                    // string that gets its own checker.
                    serverList.addAll(Arrays.asList(urlList.split(",")));
                    for (String url : serverList) {
                        ServerStatusChecker server;
                        if (checkers.containsKey(url)) {
                            server = checkers.get(url);
                        } else {
                            server = new ServerStatusChecker(broker, url);
                            checkers.put(url, server);
                            log.info("Started checking service at " + url);
                        }
                        // A check that throws is logged, and the other URLs are still checked and
                        // their changes flushed.
                        try {
                            server.check(payload);
                        } catch (Exception e) {
                            log.error("Error checking " + url, e);
                        }
                    }
                    removeStaleServers(serverList);
                    payload.flush();
                } else {
                    log.error("No URL configured at watchdog.url.list");
                }
            } catch (Exception e) {
                log.error("Error in CheckWebServerListJob", e);
            } finally {
                Sleeper.sleep(Duration.standardMinutes(10));
            }
        }
    }

    private void removeStaleServers(Set<String> checklist) {
        // keySet is a live view of the map, so it is copied before removal to avoid modifying the
        // map while iterating over that view.
        Set<String> all = checkers.keySet();
        Set<String> toBePurged = new HashSet<>(all);
        toBePurged.removeAll(checklist);
        for (String url : toBePurged) {
            checkers.remove(url);
            log.info("Stopped checking service at " + url);
        }
    }

}
