/*
 * Subject and body pair; sent on its own, it goes to the sender's own account.
 */
package Con.mail;

public class SimpleMessage implements Message2 {

  final String subject;
  String body;

  public SimpleMessage(String subject, String body) {
    this.subject = subject;
    this.body = body;
  }
}
