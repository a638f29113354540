/*
 * Sends notifications as mail whose subject names the watchdog by the core's id. It also creates
 * digest logs that deliver through this same notifier. Each sendNotification call sends one
 * message with the given text as its body.
 */
package watchdog.notify.mail;

import core.CoreInfo;

import messaging.mail.MailSender;
import messaging.mail.Message;
import messaging.mail.SimpleMessage;

import javax.inject.Inject;

import watchdog.notify.api.MessageLog;
import watchdog.notify.api.Notifier;

public class WatchdogNotifier implements Notifier {

    private final CoreInfo core;
    private final MailSender mailService;

    @Inject
    public WatchdogNotifier(CoreInfo core, MailSender mail) {
        this.core = core;
        this.mailService = mail;
    }

    @Override
    public void sendNotification(String body) {
        String subject = "Watchdog at " + core.getId();
        Message message = new SimpleMessage(subject, body);
        mailService.send(message);
    }

    @Override
    public MessageLog createMessageLog() {
        return new DigestMessageLog(this);
    }

}
