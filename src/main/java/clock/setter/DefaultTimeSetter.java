/*
 * Chooses either the Windows API setter or the shell date command once, at construction, by
 * platform, and forwards every setTime call to it.
 */
package clock.setter;

import platform.PlatformCheck;

import java.util.Date;

public class DefaultTimeSetter implements TimeSetter {

	TimeSetter delegate;

	public DefaultTimeSetter() {
		if (PlatformCheck.isWindows())
			delegate = new WindowsTimeSetter();
		else
			delegate = new ShellTimeSetter();
	}

	@Override
	public void setTime(Date localDate) {
		delegate.setTime(localDate);
	}

}
