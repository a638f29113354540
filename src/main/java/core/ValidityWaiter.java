/*
 * Blocks the calling thread until a given condition holds, checking it again every ten seconds. It
 * can log an error with the description after each failed check.
 */
package core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidityWaiter {

    private static final Logger log= LoggerFactory.getLogger(ValidityWaiter.class);

    private String description;

    public interface Condition {
        boolean isSatisfied();
    }

    private final Condition condition;

    public ValidityWaiter(String description, Condition condition) {
        this.description=description;
        this.condition = condition;
    }

    public void waitUntilValid(){
        waitUntilValid(true);
    }

    public void waitUntilValid(boolean logError) {
        // The condition is checked before the first sleep, so a condition that already holds
        // returns at once.
        while(!condition.isSatisfied()){
            if(logError) {
                log.error("{} is not valid. wait 10 seconds",description);
            }
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with a RuntimeException instead of going on.
                throw new RuntimeException(e);
            }
        }
    }
}
