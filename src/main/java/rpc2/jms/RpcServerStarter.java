/*
 * Starts RPC servers according to two boolean settings. Mercury is off unless enable.mercury is
 * true; ActiveMQ is on unless enable.activemq is false. Both can run at once with the same
 * queue-name provider and executor. Starting ActiveMQ also registers a shutdown hook that closes
 * the provider's JMS session.
 */
package rpc2.jms;

import javax.inject.Inject;
import javax.jms.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import core.CoreInfo;
import core.PropertyStore;
import app.heap.Shutdown;
import rpc2.dispatch.RpcServer;
import rpc2.server.mercury.MrqRpcServer;
import rpc2.server.responder.ResponderCtl;

/**
 * Starts the RPC servers enabled in the configuration.
 */

public class RpcServerStarter {
    private static final Logger log = LoggerFactory.getLogger(RpcServerStarter.class);
    private final ResponderCtl responderCtl;
    private final SessionProvider session;
    private MrqRpcServer mrqServer;
    private PropertyStore config;

    @Inject
    public RpcServerStarter(ResponderCtl responderCtl, SessionProvider session, MrqRpcServer mrqRpcServer, CoreInfo core) {
        this.responderCtl = responderCtl;
        this.session = session;
        this.mrqServer = mrqRpcServer;
        // CoreInfo is stored as a PropertyStore, so the flags come from core properties.
        this.config = core;
    }
    
    boolean isMercuryEnabled() {
        return config.getBooleanProperty("enable.mercury", false);
    }
    
    boolean isActivemqEnabled() {
        return config.getBooleanProperty("enable.activemq", true);
    }

    public void startRpcServer(ServiceUrlProvider changableQueueName, RpcServer rpcExecutor) {
        if (isMercuryEnabled())
            mrqServer.start(changableQueueName, rpcExecutor);
        if (isActivemqEnabled()) {
            log.info("START ACTIVEMQ RPC SERVER");
            getResponderCtl().start(changableQueueName, rpcExecutor);
            // Registered once per ActiveMQ start; repeated starts add more hooks.
            Shutdown.getInstance().addShutdownHook(() -> {
                log.info("Closing session due to shutdown");
                try {
                    // getSession may open a session if the current one is closed. A failure to
                    // close is only logged at debug level so shutdown continues.
                    Session jmsSession = session.getSession();
                    if (jmsSession != null) {
                        jmsSession.close();
                    }
                }
                catch (Exception e) {
                    log.debug("Error while closing JMS session in shutdown hook", e);
                }
            });
        }
    }

    public ResponderCtl getResponderCtl() {
        return responderCtl;
    }

}
