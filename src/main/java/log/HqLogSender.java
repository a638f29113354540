/*
 * Sends one spooled log document per call to the health endpoint over RPC, tagged with this core's
 * id. send dequeues an entry and returns false when the dequeue result is not processed. On any
 * failure during the RPC, it re-enqueues the content and logs a warning, so a later call can retry
 * it.
 */
package log;

import core.CoreInfo;

import app.io.SpoolQueue;

import javax.inject.Inject;

import naming.CoreNaming.HealthNaming;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc.contract.appcommon.ISystemHealthRpc;
import rpc2.client.RpcClient;

public class HqLogSender implements LogSender {

	private static final Logger logger = LoggerFactory.getLogger(HqLogSender.class);
	private final SpoolQueue repository;
	private final CoreInfo core;
	private final RpcClient rpcProvider;

	@Inject
	public HqLogSender(SpoolQueue fileRepository, CoreInfo core, RpcClient rpcProvider) {
		this.repository = fileRepository;
		this.core = core;
		this.rpcProvider = rpcProvider;
	}

	@Override
	public boolean send() {

		SpoolQueue.SpoolResult content = repository.dequeue();

		// When dequeue reports nothing processed, no RPC call is attempted.
		if (!content.processed)
			return false;

		try {
			ISystemHealthRpc transport = rpcProvider.call(ISystemHealthRpc.class, HealthNaming.healthId());
			transport.addUnstructuredDocument(core.getId(), content.content);
			return true;
		} catch (Exception ex) {
			// put the content back so it can be sent later
			repository.enqueue(content.content);
			logger.warn("Could not send log to HQ", ex);
			return false;
		}
	}

}
