/*
 * Probes one URL per check call and writes to the given MessageLog only when the result differs
 * from the previous call's. A completed probe with status 200 maps to OkResponse, any other
 * completed status maps to HttpErrorResponse, and an incomplete probe maps to TimeoutResponse
 * carrying its exception. lastStatus starts as OkResponse, so a first check that returns 200 stays
 * silent, while a first error is reported.
 */
package watchdog.webserver;

import watchdog.notify.api.MessageLog;
import watchdog.notify.api.ProbeResult;
import watchdog.notify.api.UrlChecker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerStatusChecker {
    private static final Logger log = LoggerFactory.getLogger(ServerStatusChecker.class);

    private final UrlChecker requestBroker;
    private final String url;
    private ServiceResponse lastStatus = new ServiceResponse.OkResponse();

    public ServerStatusChecker(UrlChecker requestBroker, String url) {
        this.requestBroker = requestBroker;
        this.url = url;
    }

    public void check(MessageLog payload) {
        ProbeResult response = requestBroker.probe(url);
        ServiceResponse currentStatus;
        if (response.isCompleted()) {
            if (response.getStatusCode() == 200) {
                currentStatus = new ServiceResponse.OkResponse();
            } else {
                currentStatus = new ServiceResponse.HttpErrorResponse(response.getStatusCode());
            }
        } else {
            currentStatus = new ServiceResponse.TimeoutResponse(response.getException());
        }

        // TimeoutResponse is never equal to anything, so each failed probe is reported again, even
        // when failures come one after another.
        if (!currentStatus.equals(lastStatus)) {
            log.info("Changed status of service " + url + ", was [" + lastStatus + "], now is [" + currentStatus + "]");
            // HttpErrorResponse also reports isUp as true, so non-200 codes reach this branch and
            // are told apart by the status code check.
            if (currentStatus.isUp()) {
                if (currentStatus.getStatusCode() == 200) {
                    payload.logInfo(url + " is up again");
                } else {
                    payload.logError(url + " is down. HTTP response " + currentStatus.getStatusCode());
                }
            } else {
                // Only TimeoutResponse reaches this branch, and its getError is the probe's
                // exception.
                payload.logError(url + " error: " + currentStatus.getError().getMessage());
            }
        }
        lastStatus = currentStatus;
    }

}
