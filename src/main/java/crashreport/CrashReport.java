/*
 * Plain data holder for one crash report: when it happened, the core and account identifiers,
 * suggestion text, the stack trace, and the app name and version. The ProGuard keep annotations
 * preserve the class and its member names. Code that maps it by property name therefore sees the
 * same names after shrinking.
 */
package crashreport;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;
import proguard.annotation.KeepName;

@Keep
@KeepName
@KeepClassMembers
@KeepClassMemberNames
public class CrashReport {
	private long timestamp;
	private String coreId;
	private String accountId;
	private String suggestions;
	private String stackTrace;
	private String app;
	private String version;

	public void setTimestamp(long timestamp) {
		this.timestamp=timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setCoreId(String coreId) {
		this.coreId=coreId;
	}

	public String getCoreId() {
		return coreId;
	}

	public void setAccountId(String accountId) {
		this.accountId=accountId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setSuggestions(String suggestions) {
		this.suggestions=suggestions;
	}

	public String getSuggestions() {
		return suggestions;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace=stackTrace;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public String getApp() {
		return app;
	}

	/**
	 * This sets the field that getApp returns, even though the setter name differs from the
	 * getter.
	 */
	public void setAppName(String app) {
		this.app=app;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * This sets the field that getVersion returns.
	 */
	public void setAppVersion(String version) {
		this.version=version;
	}

}
