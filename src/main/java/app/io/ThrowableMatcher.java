/*
 * Wraps a Throwable and checks whether it, or any exception down its cause chain, has a message
 * containing a given text. Null messages are skipped.
 */
package app.io;

public class ThrowableMatcher {
	Throwable exception;

	private ThrowableMatcher(Throwable exception) {
		
		this.exception = exception;
	}

	public boolean hasCauseMessage(String string) {
		for (Throwable finder = exception; finder != null; finder = finder.getCause()) {
			if (finder.getMessage() != null && finder.getMessage().contains(string)) {
				return true;
			}
		}
		return false;
	}
	
	public static ThrowableMatcher wrap(Throwable into) {
		return new ThrowableMatcher(into);
	}
	
}
