/*
 * Sends a string request to a named Mercury queue and blocks for its reply text. Each call first
 * makes sure the default gateway is started, then reuses one endpoint per queue name, created on
 * first use. Each queue therefore keeps a single reply queue registered on the bus.
 */
package rpc2.mercury.queue;

import core.CoreInfo;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.jms.JMSException;

import rpc2.commons.RpcRemoteException;
import rpc2.mercury.gateway.MercuryDefaultGateway;
import rpc2.messaging.message.MessageBus;

public class MercuryClientQueues {
	/**
	 * Keyed by queue name; values are the endpoints that own each queue's reply queue.
	 */
	ConcurrentHashMap<String, MercuryEndPoint> endpoints = new ConcurrentHashMap<>();

	private MessageBus msgBox;
	private MercuryDefaultGateway gateway;
	private CoreInfo core;

	@Inject
	public MercuryClientQueues(MessageBus msgBox, MercuryDefaultGateway mrqDefaultGateway, CoreInfo core) {
		this.msgBox = msgBox;
		this.gateway = mrqDefaultGateway;
		this.core = core;
	}

	public String sendRequest(String queueName, String requestData) {
		this.gateway.start();

		// The name is checked only after start(), so even a null name triggers the gateway start.
		Objects.requireNonNull(queueName, "Mercury queue name can't be null");

		try {
			return exchange(queueName, requestData);
		} catch (RpcRemoteException e) {
			throw new RuntimeException(e);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private String exchange(String queueName, String requestData) throws JMSException, RpcRemoteException {
		MercuryEndPoint endPoint = null;
		// Locking makes the get-then-create step atomic, so two threads hitting a new queue at
		// once do not each register their own reply queue.
		synchronized (endpoints) {
			endPoint = endpoints.get(queueName);
			if (endPoint == null) {
				endPoint = new MercuryEndPoint(queueName, msgBox, core.getId());
				// Passes the same name the constructor already received.
				endPoint.setDestination(queueName);
				endpoints.put(queueName, endPoint);
			}
		}
		return endPoint.request(requestData);
	}

}
