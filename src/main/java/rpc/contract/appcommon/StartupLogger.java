/*
 * Reports application startup once to the system health RPC service. start schedules a background
 * task that calls appLog with the startup event code, the core id, "appName/revision" and a text
 * of architecture, Java runtime version, process start time and, for device nodes, the parent
 * broker core id. A failed send is logged and retried every 30 seconds until one succeeds.
 */
package rpc.contract.appcommon;

import app.event.EventType;

import location.CodeLocation;

import core.CommonCore;
import core.CoreIdValidator;
import core.CoreInfo;
import core.NodeGroup;

import app.heap.Scheduler;

import javax.inject.Inject;

import naming.CoreNaming;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import platform.PlatformCheck;
import rpc2.messaging.util.Sleeper;

import rpc2.client.RpcClient;

import app.util.RevisionProvider;
import app.util.TextUtils;

public class StartupLogger {

	private static final Logger logger = LoggerFactory
			.getLogger(StartupLogger.class);
	private final CoreIdValidator cv;
	private final CoreInfo core;
	private final CodeLocation codebase;
	private final RpcClient rpcProvider;
	private final RevisionProvider rev;
	/**
	 * Set once under start's lock and never cleared, so only the first call schedules a send.
	 */
	private boolean started;

	@Inject
	public StartupLogger(CoreIdValidator cv, CoreInfo core,
			CodeLocation codebase, RpcClient rpcProvider, RevisionProvider rev) {
		this.cv = cv;
		this.core = core;
		this.codebase = codebase;
		this.rpcProvider = rpcProvider;
		this.rev = rev;
	}

	public synchronized void start() {
		// A core with a secrets file returns here without setting started, so each later call
		// checks again.
		if (started || core.hasSecretsFile())
			return;
		started = true;
		new Scheduler().schedule("App-startup-logger", () -> runWithRetry());
	}

	private void runWithRetry() {

		while (true) {
			try {
				sendStartupInfo();
				return;
			} catch (Exception ex) {
				logger.warn("", ex);
				// Any exception from validation, service lookup or the remote call lands here; the
				// loop has no attempt limit.
				Sleeper.sleep(30000L);
			}
		}
	}

	private void sendStartupInfo() {

		cv.suppressLogs();
		cv.validateCoreId();

		ISystemHealthRpc systemHealth = rpcProvider.call(
				ISystemHealthRpc.class, CoreNaming.HealthNaming.healthId());

		// archInfo must come first because only the other pieces begin with a comma, giving text
		// like "arch=64,jrv=...,time={ts '...'}".
		systemHealth.appLog(
				EventType.APPLICATION_STARTUP.getCode(),
				core.getId(),
				CommonCore.getInstance().appName + "/" + rev.getRevision(),
				archInfo() + javaVersionInfo() + timeInfo() + parentInfo());
	}

	private String timeInfo() {
		return ",time={ts '" + TextUtils.formatDate(CommonCore.startTime
				, "yyyy-MM-dd HH:mm:ss.SSS") + "'}";
	}

	static String archInfo() {
		if (PlatformCheck.isWindows()) {
			String arch = System.getenv("PROCESSOR_ARCHITECTURE");
			String wow64Arch = System.getenv("PROCESSOR_ARCHITEW6432");
			// Under WOW64 a 32-bit JVM sees x86 in PROCESSOR_ARCHITECTURE and the real
			// architecture in PROCESSOR_ARCHITEW6432, so "x86" plus "AMD64" gives "arch=64".
			boolean x64 = arch.endsWith("64")
					|| (wow64Arch != null && wow64Arch.endsWith("64"));
			String realArch = x64 ? "64" : "32";
			return "arch=" + realArch;
		} else {
			return "arch=lin";
		}
	}

	private String javaVersionInfo() {
		return ",jrv=" + System.getProperty("java.runtime.version");
	}

	private String parentInfo() {
		// Nodes outside the device group add nothing to the text.
		if (core.getNodeGroup() != NodeGroup.DEVICE)
			return "";

		return ",parent=" + core.getProperty("parent.broker.core.id");
	}
}
