/*
 * Log4j appender that turns WARN-and-above events into XML documents and queues them in a spool,
 * where HqLogSender can later dequeue them. Events logged from a thread registered through
 * ignoreThread are dropped. WARN events are dropped unless they carry an OutOfMemoryError, while
 * ERROR and higher always pass. Each kept event is wrapped with the app name and process name
 * before serialization.
 */
package log;

import core.AppIdentity;

import app.io.Serializer;
import app.io.SpoolQueue;

import java.util.HashSet;

import javax.inject.Inject;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

public class HqLogAppender extends AppenderSkeleton {

	public static HqLogAppender instance;
	private final HashSet<String> ignoredThreads = new HashSet<String>();
	private final SpoolQueue repository;

	private final AppIdentity appInfo;
	private final Serializer serializer;

	@Inject
	public HqLogAppender(SpoolQueue fileRepository, AppIdentity appInfo, Serializer serializer) {
		this.repository = fileRepository;
		this.appInfo = appInfo;
		this.serializer = serializer;

		// AppenderSkeleton drops events below this threshold before append runs, so append only
		// sees WARN and above.
		setThreshold(Level.WARN);
	}

	@Override
	public void close() {
		//noop!
	}

	@Override
	public boolean requiresLayout() {
		return false;
	}

	public void ignoreThread(String threadName) {
		ignoredThreads.add(threadName);
	}

	@Override
	protected void append(LoggingEvent event) {

		// Matching is by thread name, so any thread that has an ignored name is skipped too.
		if (ignoredThreads.contains(Thread.currentThread().getName()))
			return;

		if (shouldDiscard(event))
			return;

		HqLogEvent hqLogEvent = new HqLogEvent();

		hqLogEvent.event = event;
		hqLogEvent.appName = appInfo.getAppName();
		// The process name is what goes into the appVersion field.
		hqLogEvent.appVersion = appInfo.getProcessName();

		String serialized = serializer.toXml(hqLogEvent);

		repository.enqueue(serialized);
	}

	// warnings are only kept when they carry an OutOfMemoryError
	private boolean shouldDiscard(LoggingEvent event) {

		if (Level.WARN.equals(event.getLevel())) {

			// The checks are ordered so the throwable information is known to be non-null before
			// its throwable is read.
			return hasNoThrowableInfo(event) //
					|| hasNullThrowable(event.getThrowableInformation()) //
					|| !isOutOfMemory(event.getThrowableInformation());
		}

		return false;

	}

	private boolean hasNoThrowableInfo(LoggingEvent event) {
		return event.getThrowableInformation() == null;
	}

	private boolean hasNullThrowable(ThrowableInformation throwableInformation) {
		return throwableInformation.getThrowable() == null;
	}

	private boolean isOutOfMemory(ThrowableInformation throwableInformation) {
		return throwableInformation.getThrowable() instanceof OutOfMemoryError;
	}

}
