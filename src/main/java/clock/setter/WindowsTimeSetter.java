/*
 * Sets the Windows clock through SetSystemTime. It converts the date's millis with the default
 * zone's convertLocalToUTC, then copies year through second into a SYSTEMTIME.
 */
package clock.setter;

import com.sun.jna.platform.win32.WinBase;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class WindowsTimeSetter implements TimeSetter {

	@Override
	public void setTime(Date localDate) {

		DateTimeZone tz = DateTimeZone.getDefault();

		// With strict set to false, convertLocalToUTC does not throw for local times that fall in
		// a DST gap.
		DateTime date = new DateTime(tz.convertLocalToUTC(localDate.getTime(), false));

		WinBase.SYSTEMTIME st = new WinBase.SYSTEMTIME();
		st.wYear = (short) date.getYear();
		st.wMonth = (short) date.getMonthOfYear();
		st.wDay = (short) date.getDayOfMonth();
		st.wHour = (short) date.getHourOfDay();
		st.wMinute = (short) date.getMinuteOfHour();
		// wMilliseconds keeps its default of zero, so the sub-second part is dropped.
		st.wSecond = (short) date.getSecondOfMinute();

		Win32Kernel.INSTANCE.SetSystemTime(st);
	}

}
