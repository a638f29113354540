/*
 * Opens at most one outgoing Mercury connection per gateway instance, over TCP, to a URL chosen
 * from the node group and module type. start() is synchronized and returns early once a client
 * exists, so callers may invoke it before every request. The first call that gets past the checks
 * builds a reconnecting TCP client, wraps it in a MercuryConnection bound to the shared message
 * bus, and connects. Credentials are built from the core id and uid only when the connection asks
 * for them.
 */
package rpc2.mercury.gateway;

import core.IModule;
import core.IModule.ModuleType;
import core.AppIdentity;
import core.CoreInfo;
import core.NodeGroup;

import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.transport.MercuryConnection;
import rpc2.transport.MercuryConnection.Credentials;
import rpc2.messaging.channel.ClientConnector;
import rpc2.messaging.channel.tcp.TcpClientFactory;
import rpc2.messaging.message.MessageBus;

public class MercuryDefaultGateway {
	private static final Logger log = LoggerFactory.getLogger(MercuryDefaultGateway.class);
	MessageBus msgBox;
	private CoreInfo core;
	private AppIdentity appInfo;
	private IModule module;

	MercuryConnection client;

	@Inject
	public MercuryDefaultGateway(MessageBus msgBox, CoreInfo core, AppIdentity appInfo, IModule module) {
		this.msgBox = msgBox;
		this.core = core;
		this.appInfo = appInfo;
		this.module = module;
	}

	/**
	 * Returns without doing anything for the broker-master module, or when enable.mercury is false
	 * or absent; otherwise only the first call builds the client.
	 */
	public synchronized void start() {
		if (module.getModule() == ModuleType.BROKER_MASTER)
			return;

		if (!core.getBooleanProperty("enable.mercury", false))
			return;

		if (client != null)
			return;


		String url = resolveUrl();
		log.info(String.format("START MERCURY defaultGateway for app=[%s] module=[%s] url=[%s]",  appInfo.getAppName(), module.getModule().name(), url));
		try {
			// A null or blank URL is rejected before parsing; client is still null then, so a
			// later call tries again.
			if (url==null || url.trim().length()==0) {
				throw new RuntimeException("Url non valido "+url);
			}
			URI uri = new URI(url);
			if (!"tcps".equals(uri.getScheme()))
				throw new RuntimeException("Protocollo non valido "+uri.getScheme());
			ClientConnector tcpClient = new TcpClientFactory().newClient();
			tcpClient.setReconnecting(true);
			client = new MercuryConnection(msgBox, tcpClient);
			// The lambda defers reading the core id and uid until the connection sends its
			// authentication packet.
			client.setCredentialsProvider(()->buildCredentials());
			int port = uri.getPort();
			if (port<0)
				port = 4010;
			tcpClient.connect(uri.getHost(), port);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	private Credentials buildCredentials() {
		Credentials credentials = new Credentials();
		credentials.username = core.getId();
		credentials.password = core.getUid();
		return credentials;
	}

	private String resolveUrl() {
		if (
				(core.getNodeGroup()==NodeGroup.STORE && module.getModule() == ModuleType.BROKER)||
				(module.getModule() == ModuleType.UPDATER)||
				(core.getNodeGroup() == NodeGroup.DEVICE )||
				(core.getNodeGroup() == NodeGroup.CORP)) {
			return core.getProperty("core.updater.mercury.url");
		} else {
			String url = core.getProperty("core.local.mercury.url");
			if (url == null)
				url = ("tcps://localhost");
			return url;
		}
	}
}
