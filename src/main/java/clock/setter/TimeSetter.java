/*
 * Sets the host system clock from a Date given in local time.
 */
package clock.setter;

import java.util.Date;

public interface TimeSetter {

	void setTime(Date localDate);

}
