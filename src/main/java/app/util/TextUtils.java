/*
 * Static helpers for null defaults, reading a whole stream into a string, lenient integer parsing
 * and date formatting. The stream readers differ in ownership: readString leaves the stream open
 * for the caller, while readStringQuietly always closes it.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

public class TextUtils {

    static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public static String nullToEmpty(String strValue) {
        return defaultIfNull(strValue, "");
    }

    public static String defaultIfNull(String strValue, String defaultValue) {
        if (strValue == null)
            return defaultValue;
        else
            return strValue;
    }

    /**
     * @param inputStream read using the DEFAULT CHARSET which follows JVM properties.
     */
    public static String readString(InputStream inputStream) {
        // Decoding follows Charset.defaultCharset(), so the same bytes can give different text on
        // JVMs configured with different default charsets.
        return readString(inputStream, Charset.defaultCharset());

    }


    /**
     * @param inputStream read using the explicitly provided CHARSET parameter.
     */
    public static String readString(InputStream inputStream, Charset charset) {

        // The stream is read to its end but not closed, so the caller still owns it; an
        // IOException comes back wrapped in a RuntimeException.
        try {
            StringWriter writer = new StringWriter();
            IOUtils.copy(inputStream, writer, charset);
            return writer.toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String readStringQuietly(InputStream inputStream) {
        try {
            StringWriter writer = new StringWriter();
            // No charset is passed, so the bytes are decoded with the platform default; a read
            // failure is still rethrown as a RuntimeException, and the finally block closes the
            // stream in both cases.
            IOUtils.copy(inputStream, writer);
            return writer.toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }


    public static int parseInt(String value) {
        // Throws NumberFormatException for null or non-numeric input.
        return Integer.parseInt(value);
    }
    public static int parseIntOrDefault(String anString, int defValue) {

        if (anString == null)
            return defValue;

        try {
            // Any failure gives the default: "12a", "" and "3000000000", which overflows an int,
            // all return defValue.
            return Integer.parseInt(anString);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static String formatDate(Date date, String format) {
        // A null date yields an empty string rather than an exception.
        return formatDateOrDefault(date, format, "");
    }

    public static String formatDateOrDefault(Date date, String format, String ifNull) {

        if (date == null)
            return ifNull;

        // A new formatter is built for each call with the Italian locale, so text fields come out
        // in Italian; "MMMM" applied to a January date gives "gennaio".
        return new SimpleDateFormat(format, Locale.ITALIAN).format(date);
    }


}
