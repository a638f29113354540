/*
 * Bridges the local message bus to one remote peer, with one channel at a time. When the acceptor
 * reports a connected channel, the connection records it and sends an authentication packet.
 * Inside runExclusive it then advertises every existing bus destination, registers a catch-all "*"
 * listener that encodes each routed message to the peer, and adds an observer that advertises
 * later registrations and removals. Incoming packets are either answered as heartbeats or decoded
 * and dispatched onto the bus. Closing the channel clears the field and removes the "*"
 * registration and the observer, so the next channel can attach.
 */
package rpc2.transport;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.transport.MessageCodec.AuthMessage;
import rpc2.transport.MessageCodec.DestinationAdvice;
import rpc2.messaging.channel.Channel;
import rpc2.messaging.channel.ChannelAcceptor;
import rpc2.messaging.message.MessageBus;
import rpc2.messaging.message.MessageBus.DestinationObserver;
import rpc2.messaging.message.MessageView;

import util.HostNameResolver;

public class MercuryConnection {
	static final Logger log = LoggerFactory.getLogger(MercuryConnection.class);

	final MessageBus msgBox;

	public interface CredentialsProvider {
		Credentials get();
	}

	public static class Credentials {
		public String username;
		public String password;
	}

	/**
	 * Used until setCredentialsProvider replaces the provider.
	 */
	static final Credentials DEFAULT_CREDENTIALS = new Credentials(); 
	static {
		DEFAULT_CREDENTIALS.username = "NO-USER";
		DEFAULT_CREDENTIALS.password = "NO-PASS";
	}

	/**
	 * Queried on each new channel, so a replaced provider takes effect from the next connection.
	 */
	CredentialsProvider credentialsProvider = ()-> DEFAULT_CREDENTIALS;
	Channel channel;

	public void setCredentialsProvider(CredentialsProvider credentialsProvider) {
		this.credentialsProvider = credentialsProvider;
	}

	public MercuryConnection(MessageBus messageBox, ChannelAcceptor client) {
		this.msgBox = messageBox;
		// Every channel the acceptor hands over goes to onChannelConnected.
		client.acceptChannels(this::onChannelConnected);
	}

	public synchronized void onChannelConnected(Channel tcpChannel) {
		log.info(String.format("%s %s", describe("newChannel() established "), tcpChannel.describe()));
		// A second channel is refused while one is attached; the close listener must have cleared
		// the field first.
		if (channel != null) {
			throw new RuntimeException(String.format("should be null. only one channel at a time. unexpected channel %s", channel.describe()));
		}
		channel = tcpChannel;		
		// Credentials go out before any advice or message, so the auth packet is the first thing
		// the peer receives.
		sendCredentials(tcpChannel);
		DestinationObserver adviseDestination = (destination, registered)->{
			// The catch-all "*" registration belongs to this bridge itself and is not advertised
			// to the peer.
			if (!"*".equals(destination)) {
				DestinationAdvice msg = new DestinationAdvice();
				msg.action = registered ? 1 : 0;
				msg.destination = destination;
				msg.boxName = msgBox.getName();
				log.debug(describe(String.format("Sending messageType 2. Informing peer %s of '%s.%s'", msg.getActionName(), msgBox.getName(), destination)));
				tcpChannel.send(msg.toBytes());
			}
		};

		// CLOSE CALLBACK
		tcpChannel.setCloseListener(()->{
			// Runs under the same lock as onChannelConnected, so a next channel attaches only after
			// this one's "*" registration and observer are gone.
			synchronized (this) {
				log.info(describe(String.format("closeChannel() Unregistering '%s' for %s","*", channel.describe())));
				// Clearing the field lets the next onChannelConnected pass its single-channel check.
				channel = null;
				// Unregistering "*" and removing the observer run in one runExclusive block, matching
				// the setup block below.
				msgBox.runExclusive(()->{
					msgBox.unregister("*");
					msgBox.removeObserver(adviseDestination);
				});
			}
		});


		tcpChannel.setDataListener((dataPacket)->{
			// A heartbeat is answered with an identical type-4 packet; a failed send is only
			// logged.
			if (MessageCodec.getType(dataPacket) == 4) {
				log.warn("HEARTBEAT request received. Sending response...");
				try {
					tcpChannel.send(MessageCodec.HeartbeatMessage.toBytes());
				} catch (Exception ex) {
					log.warn("MRQ HEARTBEAT", ex);
				}		
			} else {
				// Any other type goes to decode, which throws for anything but type 1.
				MessageView message = MessageCodec.decode(dataPacket);
				log.debug(describe(String.format("recv packt. to box :%s", message.getDestination())));
				msgBox.dispatch(message);
			}
		});

		msgBox.runExclusive(()->{
			// Destinations registered before this connection are advertised one by one as
			// registering, because the observer only reports later changes.
			msgBox.getDestinations().forEach(destination->adviseDestination.destinationChanged(destination, true));
			msgBox.register("*", (message)->{ 
				log.debug(describe(String.format("sending message to peer destination '%s'",message.getDestination())));
				tcpChannel.send(MessageCodec.encode(message));
			});
			msgBox.addObserver(adviseDestination);
		});
	}

	private void sendCredentials(Channel tcpChannel) {
		AuthMessage auth = new AuthMessage();
		fillClientInfo(auth);
		Credentials credentials = credentialsProvider.get();
		auth.login = credentials.username;
		auth.password = credentials.password;
		tcpChannel.send(auth.toBytes());
	}

	private void fillClientInfo(AuthMessage authMessage) {
		authMessage.clientId = HostNameResolver.getHostName();
		// The ip.address system property wins; otherwise the loop keeps the last non-loopback
		// address found on any interface, then falls back to the local host address, and then to
		// 127.0.0.1.
		String ipAddress = System.getProperty("ip.address", "unknown");
		if ("unknown".equals(ipAddress)) {
			try {
				Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
				while (interfaces.hasMoreElements()) {
					NetworkInterface networkInterface = interfaces.nextElement();
					Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
					while (inetAddresses.hasMoreElements()) {
						InetAddress inetAddress = inetAddresses.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							ipAddress = inetAddress.getHostAddress();
						}
					}
				}
			} catch (Exception ex) {
				log.warn(ex.getMessage(), ex);
			}
		}
		if ("unknown".equals(ipAddress)) {
			try {
				ipAddress = InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException ex) {
				log.warn(ex.getMessage(), ex);
				ipAddress = "127.0.0.1";
			}
		} 
		try {
			// pid stays "0" when the runtime name has no '@', because indexOf returns -1 and
			// substring then throws.
			authMessage.pid = "0";
			String nameOfRunningVM = ManagementFactory.getRuntimeMXBean().getName();
			authMessage.pid = nameOfRunningVM.substring(0, nameOfRunningVM.indexOf('@'));
		} catch (Exception e) {

		}
		// The address is cut to at most 50 characters.
		authMessage.ipAddress = StringUtils.left(ipAddress, 50);
		authMessage.userName = System.getProperty("user.name");
		authMessage.osName = System.getProperty("os.name");
		authMessage.osArch = System.getProperty("os.arch");
		authMessage.osVersion = System.getProperty("os.version");
	}

	private String describe(String note) {
		return String.format("Box '%s' - %s", msgBox.getName(), note);
	}

}
