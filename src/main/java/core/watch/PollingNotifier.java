/*
 * Watches a value by polling it. The constructor reads a baseline through the getter, then starts
 * a daemon thread. The thread sleeps, reads again and, when the new value is non-null and not
 * equal to the last one, calls the listener with the new and old values, logs the change and
 * stores the new value. The listener may be set after the thread has started.
 */
package core.watch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Checks periodically if the source of a value has changed 
public class PollingNotifier<T> {
	private final ValueGetter<T> getValue;
	private volatile ValueChangeListener<T> listener;
	private final Thread notifierThread;
	private static final Logger log = LoggerFactory.getLogger(PollingNotifier.class);
	private volatile boolean running=true;
	private volatile Object lastValue;
	private int sleepMillis;

	public  void setListener(ValueChangeListener<T> valueChangeListener) {
		this.listener=valueChangeListener;
		
	}

	/**
	 * Polls once per second.
	 */
	public PollingNotifier(String threadName, ValueGetter<T> getter)	 {
		this(threadName,getter,1000);
	}
	
	public PollingNotifier(String threadName, ValueGetter<T> getter,int sleepMsec) {
		sleepMillis=sleepMsec;
		this.getValue=getter;
		// The baseline is read before the thread starts, so the first poll compares against it. A
		// null baseline makes the first non-null read count as a change.
		readValue();
		notifierThread=new Thread(new Runnable() {
			@Override
			public void run() {
				while(running) {
					try {
						Thread.sleep(sleepMillis);
						T newValue=(T) getValue.get();
						// A null read is ignored and lastValue stays as it was, so a source that
						// briefly returns null fires nothing.
						if(newValue!=null && !newValue.equals(lastValue)) {
							if(listener!=null) {
								listener.onValueChanged(newValue,lastValue);
							}
							log.info("{} value change new={} old={}",notifierThread.getName(),newValue,lastValue);
							lastValue=newValue;
						}		
					} catch (InterruptedException e) {
						
					}	
				}
			}
			
		});
		notifierThread.setDaemon(true);
		notifierThread.setName(threadName+"-notifier");
		notifierThread.start();
		
		
	}

    //read current Value
	public Object readValue() {
		 lastValue=getValue.get();
		return lastValue;
	}

}
