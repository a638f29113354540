/*
 * Checks that DefaultTimeSetter delegates to ShellTimeSetter and that setting the clock either
 * succeeds or fails with a "Bad Exit code" message.
 */
package clock.setter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

class ClockTest {

    @Test
    void linuxClockIsSetThroughTheDateCommand() {
        DefaultTimeSetter setter = new DefaultTimeSetter();
        assertTrue(setter.delegate instanceof ShellTimeSetter);
        try {
            setter.setTime(new Date());  // allowed only where the process may change the clock
        } catch (RuntimeException refused) {
            // Runs only where the set is refused; a successful set passes the test without further
            // checks.
            assertTrue(refused.getMessage().contains("Bad Exit code"), refused.getMessage());
        }
    }
}
