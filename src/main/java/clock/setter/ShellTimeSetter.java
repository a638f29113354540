/*
 * Sets the system clock by running the date command with the given time, formatted to
 * milliseconds. A failure to launch the command or an interrupted wait is rethrown as a
 * RuntimeException. A nonzero exit code throws with that code, the time string and the command's
 * stderr.
 */
package clock.setter;

import app.util.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShellTimeSetter implements TimeSetter {

	@Override
	public void setTime(Date localDate) {
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		String dt = sdfDate.format(localDate);

		Process p;
		int code;
		try {
			p = Runtime.getRuntime().exec(new String[] { "date", "--set", dt });
			code = p.waitFor();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Stderr is read only on failure, after the process has exited.
		if (code != 0) {
			String error = TextUtils.readStringQuietly(p.getErrorStream());
			throw new RuntimeException(String.format(//
					"Bad Exit code: %d time:[%s] advise:%s err:[%s]", //
					code, dt,"maybe you could run [setcap CAP_SYS_TIME+ep /bin/date]",
					error));
		}
		
	}

}
