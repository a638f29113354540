/*
 * Watches a value from a getter and reports changes from a background daemon thread. The
 * constructor reads the first value and then starts a thread that sleeps for the given interval
 * and reads again. When the new value is not null and differs by equals from the last one, the
 * thread logs it, calls the listener and the change callback, and keeps it as the last value.
 * refresh replaces the last value from the caller's thread, so a change picked up by refresh is
 * never reported by the notifier.
 */
package core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * cached value that can be polled to detect change.
 * implements notification of change on a separate thread by calling onValueChanged().
 */
public class PolledValue<T> {

    private final ValueGetter<T> getter;
    private volatile ValueListener<T> listener;

    /**
     * Can be set after construction; the notifier checks it at each change, so changes seen before
     * it is set are not delivered to it.
     */
    public void setListener(ValueListener<T> valueChangeListener) {
        listener = valueChangeListener;
    }

    public interface ValueListener<T>{
        void onValueChanged(Object newValue, Object oldValue);
    }

    public interface ValueGetter<T>{
        Object getValue();
    }

    private final Thread notifier;
    private static final Logger log= LoggerFactory.getLogger(PolledValue.class);
    private ChangeCallback changeCallback;
    private boolean quiet;
    private volatile Object lastValue;
    private int sleepMillis;

    public PolledValue(String threadName,ValueGetter<T> getter) {
        this(threadName,getter,1000);
    }

    public PolledValue(String threadName, ValueGetter<T> getter, int sleepMsec) {
        this.sleepMillis =sleepMsec;

        this.getter=getter;

        // The first read happens before the thread starts, so the starting value never counts as a
        // change.
        refresh();

        notifier = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(sleepMillis);
                        T newValue = (T) getter.getValue();
                        // A null result never counts as a change and leaves the last value as it
                        // was; values 1, null, 1 give no notice, while 1 then 2 gives one with
                        // new=2 and old=1.
                        if (newValue != null && !newValue.equals(lastValue)) {
                            if(!quiet){
                                log.info("{} value change new={} old={}", notifier.getName(), newValue, lastValue);
                            }
                            if(listener!=null) {
                                listener.onValueChanged(newValue, lastValue);
                            }
                            if(changeCallback !=null){
                                changeCallback.onChange();
                            }
                            // Stored after the callbacks, so listeners receive the previous value
                            // as oldValue.
                            lastValue = newValue;
                        }
                    } catch (InterruptedException e) {
                        // ignored, keep polling
                    }
                }
            }
        });
        // Marked as a daemon so polling does not keep the JVM alive.
        notifier.setDaemon(true);
        notifier.setName(threadName + "-notifier");
        notifier.start();
    }

    public Object refresh() {
        lastValue = getter.getValue();
        return lastValue;
    }

    public interface ChangeCallback{
        void onChange();
    }
}
