/*
 * An unchecked exception carrying a message view. Its text is built on each getMessage call from
 * that view's content and code.
 */
package rpc2.commons;

import rpc2.messaging.message.MessageView;

public class IcmpMessageException extends RuntimeException {

    private final MessageView icmpMessage;

    public IcmpMessageException(MessageView message) {
        icmpMessage = message;
    }

    @Override
    public String getMessage() {
        return "Icmp content:" + icmpMessage.getContent() + " code:" + icmpMessage.getCode();
    }
}
