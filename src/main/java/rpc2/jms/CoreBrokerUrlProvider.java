package rpc2.jms;

import javax.inject.Inject;

import core.CoreInfo;

/**
 * Reads the broker URL from the core property "core.updater.broker.url".
 * @see DefaultBrokerUrlProvider
 */
public class CoreBrokerUrlProvider implements BrokerUrlProvider {

    private CoreInfo core;

    @Inject
    public CoreBrokerUrlProvider(CoreInfo core) {
        this.core = core;
    }

    @Override
    public String getBrokerUrl() {
        return core.getProperty("core.updater.broker.url");
    }

}
