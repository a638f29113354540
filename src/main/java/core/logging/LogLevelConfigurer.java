/*
 * Sets log4j levels from properties. The root level comes from "log4j.logger" or, when that key is
 * absent, from the constructor's default. Every other filtered key is treated as a logger name,
 * with any "log4j.logger." prefix removed, and its value as the level. Applied levels are
 * remembered so logCurrentLevels can report them. filterLogProperties keeps only keys starting
 * with "log4j.logger" or "log4j.config.".
 */
package core.logging;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.util.TextUtils;

class LogLevelConfigurer {
	final Logger log = LoggerFactory.getLogger(getClass());
	private final LogProvider logProvider;
	private final String rootLevel;
	private HashMap<String, String> loggerLevels=new HashMap<String,String>();
	private String rootLevelName;
	
	public  LogLevelConfigurer(String rootLevel) {
		this(rootLevel, new DefaultLogProvider());
	}
	
	public  LogLevelConfigurer(String rootLevel,LogProvider logger) {
		this.logProvider=logger;
		this.rootLevel=rootLevel;
	}

	public void apply(Properties allProperties) {
		Properties logProps=filterLogProperties(allProperties);
		try {
			rootLevelName=logProps.getProperty("log4j.logger",null);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			rootLevelName="INFO";
		}
		// Level.toLevel falls back to DEBUG for a name it does not recognise.
		logProvider.getRootLogger().setLevel(Level.toLevel(TextUtils.defaultIfNull(rootLevelName,rootLevel)));
		// Cleared so that a reapply reports only the entries from this call.
		loggerLevels.clear();
		for(String propName : logProps.stringPropertyNames()) {
			String loggerName=propName;
			if("log4j.logger".equals(loggerName)) {
				continue;
			}
			String value=logProps.getProperty(propName);
			if(loggerName.startsWith("log4j.logger")) {
				// For example, "log4j.logger.org.hibernate=WARN" sets logger "org.hibernate" to
				// WARN; the +1 skips the dot.
				loggerName=loggerName.substring("log4j.logger".length()+1);
			}
			logProvider.getNamedLogger(loggerName).setLevel(Level.toLevel(value));
			loggerLevels.put(loggerName,value);
		}
		logProvider.getNamedLogger("org.jumpmind.symmetric.ClientSymmetricEngine$PropertiesFactoryBean").setLevel(Level.ERROR);
	}
	
	public void logCurrentLevels() {
		// rootLevelName is null here when the root level came from the constructor default.
		log.info("RootLogger level={}", rootLevelName);
		for (Map.Entry<String, String> loggerConf : loggerLevels.entrySet()) {
			log.info("Logger {}={}",loggerConf.getKey(),loggerConf.getValue());
		}
	}

	public static Properties filterLogProperties(Properties properties) {
		Properties result=new Properties();
		for(String name : properties.stringPropertyNames()) {
			if(name.startsWith("log4j.logger") || name.startsWith("log4j.config.")) {
				result.put(name, properties.getProperty(name));
			}
		}
		return result;
	}

}
