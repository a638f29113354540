/*
 * A stamp of the current moment for file names: year to milliseconds, digits only.
 */
package env;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RunStamp {

    public static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }
}
