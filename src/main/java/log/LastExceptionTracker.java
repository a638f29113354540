/*
 * Tells whether each new exception has the same class as the previous one; the first call always
 * answers false.
 */
package log;

public class LastExceptionTracker {
	private Exception lastException;

	public boolean isSameAsLast(Exception ex) {
		Exception previousException = lastException;
		lastException = ex;
		if (previousException == null)
			return false;
		return previousException.getClass().equals(ex.getClass());
	}
}
