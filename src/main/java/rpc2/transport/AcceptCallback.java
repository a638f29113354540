/*
 * Callback with a single accept method that takes no arguments and returns nothing.
 */
package rpc2.transport;

public interface AcceptCallback {

	void accept();
}
