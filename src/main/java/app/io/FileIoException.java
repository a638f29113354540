/*
 * Unchecked exception that keeps the IOException as its cause.
 */
package app.io;

import java.io.IOException;

public class FileIoException extends RuntimeException {
	public FileIoException(IOException e) {
		super(e);
	}
}
