/*
 * Installs the application as a Windows service through NSSM (nssm.exe install <name> <java> ...).
 * Returns false when the command cannot be run or fails, e.g. on a machine without NSSM.
 */
package service.nssm;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.io.NativeCommand;
import core.AppIdentity;

/**
 * Registers the application as a Windows service by running nssm install with the name from
 * AppIdentity, the java binary of the running JVM, its class path and watchdog.Watchdog as the
 * main class. install runs the command and reads the first line of its output for the log. It
 * reports true only for exit code 0. A failed launch or a failed read is logged and also returns
 * false.
 */
public class NssmService {

    private static final Logger log = LoggerFactory.getLogger(NssmService.class);

    private final AppIdentity identity;

    @Inject
    public NssmService(AppIdentity identity) {
        this.identity = identity;
    }

    public boolean install() {
        // Points at the java binary under java.home, so the service runs on the same runtime as
        // this JVM.
        String java = new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath();
        NativeCommand command = new NativeCommand();
        command.setCommand("nssm", "install", identity.getAppName(), java,
                "-cp", System.getProperty("java.class.path"), "watchdog.Watchdog");
        try {
            command.execute();
            String output;
            // Only the first output line is kept, and it goes into both the success log and the
            // failure log.
            try (BufferedReader reader = new BufferedReader(command.getOutputReader())) {
                output = reader.readLine();
            }
            if (command.getExitCode() != 0) {
                log.error("nssm install of [{}] failed with exit code {}: {}", identity.getAppName(), command.getExitCode(), output);
                return false;
            }
            log.info("Service [{}] installed: {}", identity.getAppName(), output);
            return true;
        } catch (RuntimeException | IOException e) {
            log.error("Could not install service [{}] with nssm", identity.getAppName(), e);
            return false;
        }
    }
}
