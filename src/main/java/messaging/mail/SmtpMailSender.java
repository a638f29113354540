/*
 * Sends plain-text mail over SMTP with JavaMail. The constructor merges defaults into the given
 * settings and reads the login from them. send picks the path by message type: a RecipientMessage
 * goes to its own recipients, and a plain SimpleMessage goes back to the configured user. Each
 * send opens a new Session and Transport, connects to the configured host with the stored user and
 * password, sends and closes. Any failure is rethrown as an unchecked MailException.
 */
package messaging.mail;

import java.util.Properties;

import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SmtpMailSender implements MailSender {

    private final String user;
    private final String password;
    private Properties properties = new Properties();

    /**
     * mail.smtp.user
     * mail.smtp.password
     */
    public SmtpMailSender(Properties properties) {
        // Defaults are written into the caller's object, and only for keys it lacks, so explicit
        // values such as another host or port win.
        applyDefaults(properties);
        this.properties.putAll(properties);
        this.user = this.properties.getProperty("mail.smtp.user");
        this.password = this.properties.getProperty("mail.smtp.password");
    }

    private static void applyDefaults(Properties props) {
        putIfAbsent(props, "mail.smtp.starttls.enable", "true");
        putIfAbsent(props, "mail.smtp.host", "smtp.gmail.com");
        putIfAbsent(props, "mail.smtp.port", "587");
        putIfAbsent(props, "mail.smtp.auth", "true");
    }

    private static void putIfAbsent(Properties props, String key, String value) {
        if (!props.containsKey(key)) {
            props.put(key, value);
        }
    }

    public void sendText(String subject, String body) {
        // The sender address doubles as the only recipient, so the mail goes to the account
        // itself.
        sendToRecipients(subject, body, user);
    }

    public void sendToRecipients(String subject, String body, String... to) {
        // Get the Session object.
        try {
            Session session = Session.getInstance(properties);

            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(user));
            for (String recipient : to) {
                message.addRecipient(javax.mail.Message.RecipientType.TO, new InternetAddress(recipient));
            }
            message.setSubject(subject);
            message.setText(body);
            Transport transport = session.getTransport("smtp");
            try {
                transport.connect(properties.getProperty("mail.smtp.host"), user, password);
                transport.sendMessage(message, message.getAllRecipients());
            } finally {
                transport.close();
            }

        } catch (Exception ex) {
            throw new MailException(ex);
        }
    }


    @Override
    public void send(Message message) {
        // RecipientMessage is checked first because it is also a SimpleMessage; swapping the
        // branches would drop its recipients.
        if (message instanceof RecipientMessage) {
            RecipientMessage msg = (RecipientMessage) message;
            sendToRecipients(msg.subject, msg.body, msg.recipients);
        } else if (message instanceof SimpleMessage) {
            SimpleMessage msg = (SimpleMessage) message;
            sendText(msg.subject, msg.body);
        } else
            throw new RuntimeException("IMsg not supported");
    }

    private static class MailException extends RuntimeException {
        public MailException(Exception ex) {
            super(ex);
        }
    }

}
