/*
 * Unchecked exception raised when no reply arrives on a queue in time.
 */
package rpc2.commons;

import java.util.concurrent.TimeUnit;

public class RpcQueueTimeoutException extends RuntimeException {

    private final String queueName;
    private final long duration;
    private final TimeUnit timeUnit;

    public RpcQueueTimeoutException(String queueName, long duration, TimeUnit timeUnit) {
        this.queueName = queueName;
        this.duration = duration;
        this.timeUnit = timeUnit;
    }

    @Override
    public String getMessage() {
        // Always reports seconds, whatever unit was given. For example, 30 with SECONDS gives "for
        // 30 seconds", and 2 with MINUTES gives "for 120 seconds".
        return "No message posted to queue " + queueName + " for " + timeUnit.toSeconds(duration) + " seconds. Giving up";
    }
}
