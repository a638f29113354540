/*
 * Supplies ActiveMQ connection details derived from core settings. The username is the core id and
 * the password is the core uid. Each instance takes the next number from a synchronized static
 * counter, starting at 1. It uses that number to form a client ID that differs between instances
 * in one JVM. For example, core id C1, app "app" and the first instance give CID_C1_app_1.
 */
package rpc2.jms;

import javax.inject.Inject;

import core.AppIdentity;
import core.CoreInfo;

/**
 * Generates a CID (ClientId) based on CID_${coreId}_${appName}_${instance}
 */
public class ClientIdGenerator implements ConnectionInfo {

    private static int counter = 0;
    private final CoreInfo config;
    private final int instanceId;
    private String clientId;
    private final AppIdentity appInfo;

    @Inject
    public ClientIdGenerator(CoreInfo core, AppIdentity appName) {
        config = core;
        appInfo = appName;
        instanceId = ClientIdGenerator.nextCounter();
    }

    @Override
    public String getClientId() {
        if (clientId != null)
            return clientId;
        // Nothing assigns the clientId field in this class, so this format is what is returned.
        return String.format("CID_%s_%s_%d", config.getId(), appInfo.getAppName(), instanceId);
    }

    @Override
    public String getUsername() {
        return config.getId();
    }

    @Override
    public String getPassword() {
        return config.getUid();
    }

    private static synchronized int nextCounter() {
        return ++counter;
    }

}
