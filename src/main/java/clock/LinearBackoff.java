/*
 * Produces retry delays that grow by a fixed step on each call, up to a cap, and counts the calls.
 * With step 500 and cap 2000, the delays run 500, 1000, 1500, 2000, 2000.
 */
package clock;

public class LinearBackoff {
	private final long delaySpanMsec;
	private final long maxDelayMsec;
	private long currentDelayMsec;
	private long attempts;

	public LinearBackoff(long delaySpanMsec, long maxDelayMsec) {
		this.delaySpanMsec = delaySpanMsec;
		this.maxDelayMsec = maxDelayMsec;
	}

	public long nextDelay() {
		attempts++;

		currentDelayMsec += delaySpanMsec;

		if (currentDelayMsec > maxDelayMsec)
			currentDelayMsec = maxDelayMsec;

		return currentDelayMsec;
	}

	public long getAttempts() {
		return attempts;
	}
}
