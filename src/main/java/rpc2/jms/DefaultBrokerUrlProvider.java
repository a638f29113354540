package rpc2.jms;

import javax.inject.Inject;

import core.CoreInfo;

/**
 * Provides the brokerUrl using (when available) the core value, otherwise uses a local URL with the port configured at {@link JmsServiceConfig#port}
 */

public class DefaultBrokerUrlProvider implements BrokerUrlProvider {
    private CoreInfo core;

    @Inject
    public DefaultBrokerUrlProvider(CoreInfo core) {
        this.core = core;
    }

    @Override
    public String getBrokerUrl() {
        String result = core.getBrokerUrl();
        if (result == null || result.trim().equals("")) {
            result = String.format("tcp://127.0.0.1:%d", JmsServiceConfig.port);
        }
        return result;
    }

}
