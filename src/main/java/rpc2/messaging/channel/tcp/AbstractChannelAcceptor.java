/*
 * Base for channel sources that keeps registered new-channel consumers in one registry, which
 * subclasses hand to each channel they create.
 */
package rpc2.messaging.channel.tcp;

import java.util.function.Consumer;

import rpc2.transport.ListenerRegistry;
import rpc2.messaging.channel.Channel;
import rpc2.messaging.channel.ChannelAcceptor;

public abstract class AbstractChannelAcceptor implements ChannelAcceptor {
  ListenerRegistry<Consumer<Channel>> listeners = new ListenerRegistry<>();

  @Override
  public void acceptChannels(Consumer<Channel> newChannel) {
    listeners.addListener(newChannel);
  }

}
