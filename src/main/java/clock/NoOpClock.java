/*
 * Clock implementation with no behaviour, exposed as a shared static instance.
 */
package clock;

public class NoOpClock implements Clock {
	public static NoOpClock INSTANCE = new NoOpClock();
}
