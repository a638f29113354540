/*
 * Container that the appender serializes to XML: a log4j event plus the application's name and
 * process name. The ProGuard keep annotations preserve its class and member names.
 */
package log;

import org.apache.log4j.spi.LoggingEvent;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;
import proguard.annotation.KeepName;

@Keep
@KeepClassMembers
@KeepClassMemberNames
@KeepName
public class HqLogEvent {
	public LoggingEvent event;
	public String appName;
	public String appVersion;

}
