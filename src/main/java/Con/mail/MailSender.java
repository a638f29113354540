/*
 * Contract for sending a Message2; SmtpMailSender and MailService implement it.
 */
package Con.mail;

public interface MailSender {
    void send(Message2 message);
}
