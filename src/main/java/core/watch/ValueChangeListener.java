/*
 * A callback that receives a changed value along with the value it replaced.
 */
package core.watch;

public interface ValueChangeListener<T> {
	void onValueChanged(Object newValue, Object oldValue);
}
