/*
 * Buffers timestamped info and error messages in memory and, on flush(), sends them to a Notifier
 * as one digest text, one line per message in insertion order. Each line reads "[TYPE] date-time:
 * text" and ends with CRLF, where TYPE is INFO or ERROR.
 */
package watchdog.notify.mail;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import watchdog.notify.api.MessageLog;
import watchdog.notify.api.Notifier;

public class DigestMessageLog implements MessageLog {

    private static enum MessageType {INFO, ERROR};

    private final List<LogEntry> entries = new ArrayList<LogEntry>();
    private final Notifier notifier;

    public DigestMessageLog(Notifier watchdogSendmail) {
        this.notifier = watchdogSendmail;
    }

    @Override
    public void logError(String message) {
        entries.add(new LogEntry(MessageType.ERROR, new Date(), message));
    }

    @Override
    public void logInfo(String message) {
        entries.add(new LogEntry(MessageType.INFO, new Date(), message));
    }

    private String buildDigest() {
        StringBuilder digest = new StringBuilder();
        // A new formatter is made for each digest and uses the default locale's date-time style.
        DateFormat formatter = DateFormat.getDateTimeInstance();

        for (LogEntry entry : entries) {
            digest.append("[");
            digest.append(entry.getType());
            digest.append("] ");
            digest.append(formatter.format(entry.getTimestamp()));
            digest.append(": ");
            digest.append(entry.getText());
            digest.append("\r\n");
        }

        return digest.toString();
    }

    @Override
    public void flush() {
        // No notification is sent when nothing was logged.
        if (!entries.isEmpty()) {
            notifier.sendNotification(buildDigest());
        }
    }

    /**
     * Immutable record of one logged message, stamped with the time it was logged.
     */
    private static final class LogEntry {
        private final MessageType type;
        private final Date timestamp;
        private final String text;

        private LogEntry(MessageType messageType, Date date, String message) {
            this.type = messageType;
            this.timestamp = date;
            this.text = message;
        }

        public MessageType getType() {
            return type;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public String getText() {
            return text;
        }

    }
}
