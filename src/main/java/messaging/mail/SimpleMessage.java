/*
 * Subject and body pair; sent on its own, it goes to the sender's own account.
 */
package messaging.mail;

public class SimpleMessage implements Message {

  final String subject;
  String body;

  public SimpleMessage(String subject, String body) {
    this.subject = subject;
    this.body = body;
  }
}
