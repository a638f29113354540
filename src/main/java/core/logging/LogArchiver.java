/*
 * Moves log files left by earlier runs into a "previous" subfolder of the configured log
 * directory. A file counts as an app log when, after a numeric rollover suffix is dropped, its
 * name starts with the app name and a dash and has a log extension. Files whose name starts with
 * the app name, a dash, the process name and a dot belong to the running process and stay in
 * place. A name clash in the target gets a run-stamp suffix. archiveLogs catches any failure and
 * only logs it.
 */
package core.logging;

import location.DataLocation;
import location.LocationKey;
import env.RunStamp;
import app.io.FileOps;
import app.util.TextUtils;
import core.AppIdentity;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.inject.Inject;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogArchiver {

	
	private final Logger log=LoggerFactory.getLogger(getClass());
	private File logDir;
	private final DataLocation location;
	private AppIdentity appInfo;
	
	@Inject
	public LogArchiver(DataLocation location,AppIdentity appInfo) {
		this.location=location;
		this.appInfo=appInfo;
	}
	
	// Move previous runs logs to a "previous" folder.	
	public void archiveLogs() {
		try {
			moveOldLogs();
		}
		catch(Exception ex) {
			log.error("",ex);
		}
	}

	void moveOldLogs() {
		// logDir is stored here because getPreviousDir resolves the "previous" folder against it.
		logDir=new File(location.getPath(LocationKey.LOG));
		File[] logFiles=logDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return isAppLogFile(name);
			}
		});
	
		for (File logFile : logFiles) {
			Path source=logFile.toPath();
			if(!isCurrentLog(source)) {
	    		Path destDir=getPreviousDir();
	    		Path dest=destDir.resolve(logFile.getName());
	    		// A file of the same name left by an earlier archive is kept; the incoming one
	    		// gets "_" and RunStamp.now() appended instead.
	    		if(dest.toFile().exists()) {
	    			dest=versionedPath(dest);
	    		}
	    		log.info("Moving previous version log {}",source.toFile().getName());
	    		FileOps.moveFile(source,dest);
	    		
	    	}
		}
	}

	private Path versionedPath(Path dest) {
		return Paths.get(dest.toString()+"_"+RunStamp.now());
	}
	
	//xxx-xxx-2.log
	private boolean isAppLogFile(String name) {
		String realLogName=stripNumericExtension(name);
		if(!realLogName.startsWith(appInfo.getAppName()+"-")) {
			return false;
		}
		String ext=FilenameUtils.getExtension(realLogName);
		return isLogExtension(ext);
	}

	/**
	 * For example, "hq-web.log.2" has the numeric extension "2" and becomes "hq-web.log".
	 * "hq-web.log" is returned unchanged because "log" is not numeric.
	 */
	private String stripNumericExtension(String name) {
		String ext=FilenameUtils.getExtension(name);
		if(!StringUtils.isNumeric(ext)) {
			return name;
		}
		return FilenameUtils.getBaseName(name);
	}

	private boolean isLogExtension(String ext) {
		return "log".equals(TextUtils.nullToEmpty(ext).toLowerCase());
	}
	
	// if log is hq-hq.log or hq-hq.log.1 (if log rolled over)
	private boolean isCurrentLog(Path log) {
		// With app "hq" and process "web", "hq-web.log.1" strips to "hq-web.log" and matches
		// "hq-web.", so it stays. "hq-agent.log" does not match and is moved. The trailing dot
		// stops "hq-web2.log" from matching.
		String nameBegin=appInfo.getAppName()+"-"+appInfo.getProcessName()+".";
		String cleanName=stripNumericExtension(FilenameUtils.getName(log.toString()));
		
		return cleanName.startsWith(nameBegin);
	}

	private Path getPreviousDir() {
		Path destDir=logDir.toPath().resolve("previous");
		if(!destDir.toFile().exists()) {
			destDir.toFile().mkdirs();
		}
		return destDir;
	}
}
