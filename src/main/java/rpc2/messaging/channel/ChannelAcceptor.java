/*
 * Lets callers register a consumer that receives each new channel the implementation produces.
 */
package rpc2.messaging.channel;

import java.util.function.Consumer;

public interface ChannelAcceptor {
  void acceptChannels(Consumer<Channel> newChannel);
}
