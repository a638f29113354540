/*
 * Builds SMTP settings anew for each send and delegates to a fresh SmtpMailSender. It starts from
 * a fixed sender user and password, then overlays everything the PropertyStore returns, so store
 * entries with the same keys replace them.
 */
package messaging.mail;

import core.PropertyStore;

import java.util.Properties;

import javax.inject.Inject;

public class MailService implements MailSender {

    private final PropertyStore settings;

    @Inject
    public MailService(PropertyStore appProperties) {
        settings = appProperties;
    }

    /**
     * Without a store, only the fixed login and SmtpMailSender's defaults apply.
     */
    public MailService() {
      this(null);
    }

    @Override
    public void send(Message message) {
        Properties prop = new Properties();
        prop.put("mail.smtp.user", "automatic.sender@mailer.example");
        prop.put("mail.smtp.password", "<SMTP_PASSWORD>");
        if (settings != null) {
            prop.putAll(settings.readProperties());
        }
        SmtpMailSender sender = new SmtpMailSender(prop);
        sender.send(message);
    }
}
