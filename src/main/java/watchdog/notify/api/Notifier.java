package watchdog.notify.api;

/**
 * Allows to notify a user through a remote destination such as a mail address.
 */
public interface Notifier {

    /**
     * Send a notification message to a destination.
     */
    void sendNotification(String message);

    /**
     * Create a messagelog.
     */
    MessageLog createMessageLog();

}
