/*
 * Contract for sending a Message; SmtpMailSender and MailService implement it.
 */
package messaging.mail;

public interface MailSender {
    void send(Message message);
}
