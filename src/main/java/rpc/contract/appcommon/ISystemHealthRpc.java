package rpc.contract.appcommon;

import java.util.Date;

import log.HqLogEvent;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;
import proguard.annotation.KeepName;

/**
 * Rpc interface for HQ logger service
 *
 */
@Keep
@KeepClassMembers @KeepClassMemberNames @KeepName
public interface ISystemHealthRpc {

	/**
	 * Logs an application event
	 * 
	 * @param event The event type code
	 * @param coreId The core id of the client
	 * @param appVersion The app name and version of the client 
	 * @param text The body of the event
	 */
	void appLog(int event, String coreId, String appVersion, String text);

	@Deprecated
	void logApplicationStartup(ApplicationStartupInfo info);
	
	@Keep
	@KeepClassMembers @KeepClassMemberNames @KeepName
	public static class ApplicationStartupInfo {
		public String coreId;
		public String appName;
		public String appVersion;
		public Date lastRestart;
	}
	
	@Deprecated
	void logPleaseSetMe(String coreId);
	
	void addUnstructuredDocument(String coreId, String textBody);
	
	void logAccentrator(String core, HqLogEvent event);
	
}
