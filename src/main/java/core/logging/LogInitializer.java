/*
 * Sets up log4j output to a given file, then reapplies the configuration whenever the log-related
 * properties change. initLogging creates the log directory and configures once. It then builds a
 * PolledValue whose getter returns the filtered log4j properties as text. Its listener
 * reconfigures with a file rollover, except while the app is shutting down.
 */
package core.logging;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.heap.Shutdown;
import core.FilePropertyStore;
import core.LogConfig;
import core.PolledValue;
import log.HqLogAppender;

public class LogInitializer {

	final Logger log = LoggerFactory.getLogger(getClass());
	private File logFile;
	private String rootLevel;

	public LogInitializer(File logFile,String rootLevel) {
		this.logFile=logFile;
		this.rootLevel=rootLevel;
	}
	
	public LogInitializer initLogging(){
		// The parent directory must exist before the rolling file appender opens the file.
		logFile.getParentFile().mkdirs();
		configure(false);
		log.info("Logs intialized");
		// create log4j notifier
		String notifierThreadName=FilenameUtils.removeExtension(logFile.getName());
		PolledValue<String> logLevelNotifier=new PolledValue<String>(notifierThreadName,new PolledValue.ValueGetter<String>() {
			
			public String getConfigText() {
				return LogInitializer.this.getConfigText();
				
			}

			@Override
			public Object getValue() {
				return getConfigText();
			}
		});
		logLevelNotifier.setListener(new PolledValue.ValueListener<String>() {
			
			@Override
			public void onValueChanged(Object newValue, Object oldValue) {
				LogInitializer.this.onLogLevelChanged((String) newValue, (String) oldValue);		
			}
		});
		return this;
	}

	

	void configure( boolean rollOver) {
		// Reads the properties afresh on each call, so level or size edits take effect on the next
		// reconfiguration.
		new Log4jConfigurer(logFile, rootLevel, rollOver, HqLogAppender.instance,LogConfig.layout,FilePropertyStore.defaultStore.readProperties()).apply();
	}

	private void onLogLevelChanged(String newValue, String oldValue) {
		if(Shutdown.get().isShuttingDown()) {
			return;
		}
		configure(true);
		log.info("Log configuration changed");
	}

	private String getConfigText() {
		// If the file was removed while running, reconfiguring reopens it at the same path so
		// logging resumes.
		if(!logFile.exists()){
			configure(false);
			log.info("Log file not found. Re-initLog");
		}
		return loadConfigText();
	}
	
	private String loadConfigText() {
		try {
			return LogLevelConfigurer.filterLogProperties(FilePropertyStore.defaultStore.readProperties())
					.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
			// A read error yields an empty text instead of an exception to the caller.
			return "";
		}
	}

}
