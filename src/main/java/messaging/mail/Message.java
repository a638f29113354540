/*
 * Marker type, with no methods, for messages that MailSender implementations send.
 */
package messaging.mail;

public interface Message {

}
