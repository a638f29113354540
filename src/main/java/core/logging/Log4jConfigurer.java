/*
 * Rebuilds the whole log4j setup in one call. It resets the logger repository, applies levels from
 * the application properties and attaches a console appender. Only when the property store reports
 * no secrets file does it also attach a rolling file appender and the supplied extra appender.
 * Several library packages are capped at ERROR. With rollOver set, the file is rolled at once, so
 * each reconfiguration starts a fresh file.
 */
package core.logging;

import java.io.File;
import java.util.Properties;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.RollingFileAppender;

import app.util.TextUtils;
import core.CorePropertyStore;

class Log4jConfigurer {

	private File logFile;
	private String rootLevel;
	private boolean rollOver;
	private Appender hqAppender;
	private Layout layout;
	private Properties appProperties;

	public Log4jConfigurer(File logFile, String rootLevel, boolean rollOver,
			Appender hqAppender,Layout layout,Properties appProp) {
		this.logFile=logFile;
		this.rootLevel=rootLevel;
		this.rollOver=rollOver;
		this.hqAppender=hqAppender;
		this.layout=layout;
		this.appProperties=appProp;
	}

	public void apply() {
		ConsoleAppender consoleAppender = new ConsoleAppender();
		consoleAppender.setLayout(layout);
		consoleAppender.activateOptions();
		consoleAppender.activateOptions();

		RollingFileAppender fileAppender = new RollingFileAppender();
		fileAppender.setName("fa");
		fileAppender.setFile(logFile.getAbsolutePath());

		fileAppender.setLayout(layout);
		fileAppender.setAppend(true);
		fileAppender.setThreshold(Level.ALL);
		fileAppender.activateOptions();
		fileAppender.setMaxFileSize(maxFileSize());
		fileAppender.setMaxBackupIndex(maxBackups());

		// The reset drops every existing appender and level, so levels are set and appenders
		// attached only after it.
		Logger.getRootLogger().getLoggerRepository().resetConfiguration();
		LogLevelConfigurer logConfig=new LogLevelConfigurer(rootLevel);
		logConfig.apply(appProperties);

		Logger.getRootLogger().addAppender(consoleAppender);
		if(!CorePropertyStore.instance.hasSecretsFile()) {
			Logger.getRootLogger().addAppender(fileAppender);
			Logger.getRootLogger().addAppender(hqAppender);
		}
		// These are set after LogLevelConfigurer runs, so they override any property-given level
		// for these packages.
		Logger.getLogger("org.atmosphere").setLevel(Level.ERROR);
		Logger	.getLogger("org.apache.activemq").setLevel(Level.ERROR);
		Logger	.getLogger("org.apache.cxf.services").setLevel(Level.ERROR);

		if (rollOver) {
			fileAppender.rollOver();
		}	
		// Not attached with a secrets file, so the file it opened is closed again.
		if(CorePropertyStore.instance.hasSecretsFile()) {
			fileAppender.close();
		}
		logConfig.logCurrentLevels();	
	}

	private int maxBackups() {
		// A missing or unparsable value gives 10 backups.
		return TextUtils.parseIntOrDefault(appProperties.getProperty("log4j.config.max.backups"),10);
	}

	private String maxFileSize() {
		// Uses 5MB when the property is absent.
		return appProperties.getProperty("log4j.config.max.file.size","5MB");
	}


}
