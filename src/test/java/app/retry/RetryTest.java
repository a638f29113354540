/*
 * Checks Retry in two cases. A task that fails twice succeeds on its third run. A task that always
 * fails stops after its first attempt plus the allowed retries and keeps the last exception.
 */
package app.retry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joda.time.Duration;
import org.junit.jupiter.api.Test;

class RetryTest {

    @Test
    void succeedsAfterFailuresAndKeepsTheLastExceptionWhenRetriesRunOut() {
        // A one-element array lets the lambdas count their runs.
        int[] runs = {0};
        Retry recovering = Retry.of(3).withSleepTime(Duration.millis(1));
        recovering.run(() -> {
            if (++runs[0] < 3)
                throw new Exception("failure " + runs[0]);
        });
        assertTrue(recovering.isSuccessful());
        assertEquals(3, runs[0]);

        runs[0] = 0;
        Retry exhausted = Retry.of(2).withSleepTime(Duration.millis(1));
        exhausted.run(() -> {
            throw new Exception("failure " + ++runs[0]);
        });
        assertFalse(exhausted.isSuccessful());
        // Retry.of(2) gives three runs, one attempt and two retries, so the last exception is
        // "failure 3".
        assertEquals(3, runs[0]);
        assertEquals("failure 3", exhausted.getLastException().getMessage());
    }
}
