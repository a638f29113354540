/*
 * Marker type, with no methods, for messages that MailSender implementations send.
 */
package Con.mail;

public interface Message2 {

}
