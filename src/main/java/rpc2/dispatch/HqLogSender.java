package rpc2.dispatch;

import basic.rpc.IBasicRpc;

import app.heap.Scheduler;

import javax.inject.Inject;

import log.HqLogAppender;
import log.LastExceptionTracker;
import log.LogSender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.messaging.util.Sleeper;

import rpc2.jms.RpcServerStarter;
import rpc2.jms.ServiceUrlProvider;

import app.util.RunOnceGuard;

/**
 * Registers RPC services and sends the logs of its {@code LogSender} to HQ
 * from a background thread.
 */
public class HqLogSender {

	static final Logger logger = LoggerFactory.getLogger(HqLogSender.class);

	private final RpcServer rpcExecutor;
	private final RpcServerStarter rpcServer;
	private final LogSender hqLogSender;

	private final static RunOnceGuard executor = new RunOnceGuard();

	@Inject
	public HqLogSender(RpcServer rpcExecutor, RpcServerStarter rpcServer,
			LogSender hqLogSender) {
		this.rpcExecutor = rpcExecutor;
		this.rpcServer = rpcServer;
		this.hqLogSender = hqLogSender;
	}

	/**
	 * Invoke this to start the send-log-to-headQuarter and to register classes.
	 */
	public void start(ServiceUrlProvider changableName, Class<?>... clazz) {
		executor.runOnce(() -> {
			new Scheduler().schedule("send-log-to-headQuarter", () -> runSender());
		});
		register(changableName, clazz);
	}

	/**
	 * Use it to register one or more services.
	 */
	public void register(ServiceUrlProvider changableName, Class<?>... clazz) {
		rpcExecutor.register(IBasicRpc.class);
		for (Class<?> cla : clazz) {
			rpcExecutor.register(cla);
		}
		rpcServer.startRpcServer(changableName, rpcExecutor);
	}

	/**
	 * Send logs to HQ.
	 */
	private void runSender() {
		logger.info("Hq log sender starting");
		HqLogAppender.instance.ignoreThread(Thread.currentThread().getName());
		LastExceptionTracker logSaver = new LastExceptionTracker();
		while (true) {
			try {
				flushLogs();
				Sleeper.sleep(10000L);
			} catch (Exception ex) {
				if (!logSaver.isSameAsLast(ex)) {
					logger.error("", ex);
				}
				Sleeper.sleep(10000L);
			}
		}
	}

	/**
	 * Sends logs to HQ as long as there are logs to send.
	 */
	private void flushLogs() {
		while (hqLogSender.send())
			Sleeper.sleep(100L);
	}
}
