/*
 * A SimpleMessage plus a recipients array, which SmtpMailSender addresses as TO.
 */
package messaging.mail;

public class RecipientMessage extends SimpleMessage {

  final String[] recipients;

  public RecipientMessage(String subject, String body, String... to) {
    super(subject, body);
    recipients = to;
  }
}
