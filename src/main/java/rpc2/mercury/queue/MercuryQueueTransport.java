/*
 * Adapts MercuryClientQueues to QueueTransport. setQueueName fixes the target queue, and each send
 * forwards the request there and returns the reply text.
 */
package rpc2.mercury.queue;

import javax.inject.Inject;

import rpc2.client.QueueTransport;

public class MercuryQueueTransport implements QueueTransport {
	private MercuryClientQueues clientQueues;

	private String queueName;

	@Inject
	public MercuryQueueTransport(MercuryClientQueues clientQueues) {
		this.clientQueues = clientQueues;
	}

	@Override
	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	@Override
	public String send( String requestData) throws Exception {
		// queueName must be set first; a null name makes sendRequest throw NullPointerException.
		return clientQueues.sendRequest(queueName, requestData);
	}
}
