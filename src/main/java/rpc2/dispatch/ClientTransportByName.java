package rpc2.dispatch;

import core.CoreInfo;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.client.QueueTransport;
import rpc2.mercury.queue.MercuryQueueTransport;
import rpc2.jms.JmsRequestTransport;

import app.util.ServiceLocator;

/**
 * Implementation of {@link QueueTransport} that delegates either to
 * {@link JmsRequestTransport} or to {@link MercuryQueueTransport}, depending on
 * the value of <code>client.mercury.enable</code>.
 *
 */
public class ClientTransportByName implements QueueTransport {

	Logger logger = LoggerFactory.getLogger(ClientTransportByName.class);
	
	QueueTransport delegate;
	
	/**
	 * 
	 * @param appProperties is used to read value of <code>client.mercury.enable</code>
	 * @param serviceProvider is used to get {@link MercuryQueueTransport} in case if client.mercury.enable=true
	 * or {@link JmsRequestTransport} in case if client.mercury.enable=false.
	 */
	@Inject
	public ClientTransportByName(CoreInfo appProperties, ServiceLocator serviceProvider) {
		boolean mrqEnable = appProperties.getBooleanProperty("client.mercury.enable", false);
		if (mrqEnable) {
			logger.debug("MrqRpcClientTransportByName");
			this.delegate = serviceProvider.getService(MercuryQueueTransport.class);
		} else {
			logger.debug("JmsRpcClientTransportByName");
			this.delegate = serviceProvider.getService(JmsRequestTransport.class);
		}
	}
	
	@Override
	public void setQueueName(String serverName) {
		delegate.setQueueName(serverName);
	}

	@Override
	public String send(String requestData) throws Exception {
		return delegate.send(requestData);
	}
}
