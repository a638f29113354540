/*
 * Contract for pushing queued log content out; send returns whether anything was sent.
 */
package log;

public interface LogSender {

	boolean send();

}
