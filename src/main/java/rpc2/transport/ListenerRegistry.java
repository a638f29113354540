/*
 * Keeps a thread-safe list of listeners; addListener casts to T without a check, so a wrong type
 * only fails when a caller uses that listener as T.
 */
package rpc2.transport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry<T> {
	List<T> listeners = new CopyOnWriteArrayList<T>();

	@SuppressWarnings("unchecked")
	public void addListener(Object listener){
		listeners.add((T) listener);
	}
	public List<T> getListeners() {
		return listeners;
	}
}
