/*
 * Supplies one shared ActiveMQ JMS session and rebuilds it when it is found closed or the broker
 * URL changes. getSession is the entry point. On first use it sets up a URL watcher whose change
 * listener calls closeSession. On each call it drops a closed session and opens a new one through
 * openSession. openSession retries createConnection until it succeeds or shutdown starts.
 * createConnection closes the previous connection, then connects with the credentials and client
 * ID from ConnectionInfo and the URL from resolveBrokerUrl. The session and connection fields are
 * shared across threads; getSession and closeSession are synchronized on this instance.
 */
package rpc2.jms;

import javax.inject.Inject;
import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.ActiveMQSession;
import org.apache.activemq.AsyncCallback;
import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import core.watch.PollingNotifier;
import core.watch.ValueChangeListener;
import core.watch.ValueGetter;
import app.heap.Shutdown;
import app.retry.Retry;
import app.sleep.RetryableTask;
import rpc2.messaging.util.Sleeper;
import app.util.EmptyChecker;

/**
 * Provides a JMS Session from ActiveMQ, assigning a client broker with {@link ConnectionInfo}, using URL from {@link BrokerUrlProvider}
 */
public class ActiveMqSessionProvider implements SessionProvider {

    private BrokerUrlProvider brokerUrlProvider;
    private ConnectionInfo connectionInfo;
    /**
     * Replaced by openSession and set to null by closeSession or by getSession when it finds the
     * session closed.
     */
    private ActiveMQSession session;
    static final Logger log = LoggerFactory.getLogger(ActiveMqSessionProvider.class);
    /**
     * Set when a closed session was found, so the reopen is logged once.
     */
    private boolean needsRestore;
    private PollingNotifier<String> urlWatcher;
    /**
     * The most recent connection, kept so createConnection can close it before making the next
     * one.
     */
    private Connection connection;

    @Inject
    public ActiveMqSessionProvider(BrokerUrlProvider urlProvider, ConnectionInfo connectionInfo) {
        this.brokerUrlProvider = urlProvider;
        this.connectionInfo = connectionInfo;
    }

    /**
     * Synchronized so only one thread reopens the session; other callers block until it is ready.
     */
    @Override
    public synchronized Session getSession() {
        // The watcher and its listener are built once, on the first call.
        if (urlWatcher == null) {
            urlWatcher = new PollingNotifier<String>(getClass().getSimpleName(), new ValueGetter<String>() {
                @Override
                public String get() {
                    return brokerUrlProvider.getBrokerUrl();
                }
            });
            urlWatcher.setListener(new ValueChangeListener<String>() {
                // Closes the session if url change
                @Override
                public void onValueChanged(Object newValue, Object oldValue) {
                    // Dropping the session here makes the next getSession open a new one against
                    // the new URL.
                    closeSession();
                }
            });
        }

        // For example, after a broker failure the session reports closed; clearing it makes the
        // next step open a fresh one.
        if (session != null && session.isClosed()) {
            needsRestore = true;
            log.warn("Session is closed");
            session = null;
        }
        if (session == null) {
            openSession();
        }
        if (needsRestore)
            log.info("Session is now restored");
        // Cleared on every return, so the restore message is logged only on the call that did the
        // reopen.
        needsRestore = false;
        return session;
    }

    /**
     * Uses the same monitor as getSession, so it cannot drop a session while another thread is
     * opening or returning one. Close errors are ignored and the field is cleared anyway.
     */
    private synchronized void closeSession() {
        try {
            if (session != null && !session.isClosed())
                session.close();
        }
        catch (Exception e) {
            // ignored on close
        }
        session = null;
    }

    private void openSession() {
        // Each round is a Retry built with a count of 36 and a 10-second sleep. When a round
        // fails, its last exception is logged and a new round starts. Once shutdown has begun the
        // loop exits without a session, and getSession can then return null.
        while (!Shutdown.getInstance().isShutdown()) {
            Retry retry = Retry.of(36).withSleepTime(Duration.standardSeconds(10L));
            retry.run(new RetryableTask() {
                @Override
                public void run() throws Exception {
                    try {
                        Connection connection = createConnection();
                        // Non-transacted with automatic acknowledgement. Assigning the field here
                        // is how the result leaves the retry task.
                        session = (ActiveMQSession) connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                    }
                    catch (JMSException e) {
                        throw new Exception("Could not start a new ActiveMQ session: " + e.getMessage(), e);
                    }
                }
            });

            if (retry.isSuccessful()) {
                return;
            }
            log.error("Notifying error. Retrying again...", retry.getLastException());
        }
    }

    public Connection createConnection() throws JMSException {
        // JMS requires a client ID to be unique on a broker, so the old connection with the same
        // ID is closed first. If closing throws, the field stays set and this call fails.
        closeConnection();

        // Make sure the session factory is using the correct URI
        ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(connectionInfo.getUsername(), connectionInfo.getPassword(), resolveBrokerUrl());
        connection = connectionFactory.createConnection();

        // JMS requires the client ID to be set before the connection is used for anything else.
        connection.setClientID(connectionInfo.getClientId());

        // This listener only logs, and stays quiet during shutdown. Any reopening happens later,
        // when getSession finds the session closed.
        connection.setExceptionListener(new AsyncCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onException(JMSException exception) {
                if (!Shutdown.getInstance().isShutdown())
                    log.warn("Connection to broker seems broken. Consumers may not receive messages anymore if not recovered", exception);
            }
        });
        // A JMS connection delivers no messages to consumers until it is started.
        connection.start();
        return connection;
    }

    /**
     * Blocks the caller, checking every 10 seconds, until the provider returns a non-empty URL. It
     * logs the URL it finally uses.
     */
    private String resolveBrokerUrl() {
        String brokerUrl;
        while (true) {
            brokerUrl = brokerUrlProvider.getBrokerUrl();
            if (!EmptyChecker.isEmpty(brokerUrl))
                break;
            log.error("urlProvider.getBrokerUrl() not available. Retring in 10 seconds ");
            Sleeper.sleep(10000L);
        }
        log.info("using brokerUrl: {} from {}", brokerUrl, brokerUrlProvider.getClass().getName());
        return brokerUrl;

    }

    private void closeConnection() {
        if (connection != null)
            try {
                connection.close();
                connection = null;
            }
            catch (JMSException e) {
                throw new RuntimeException(e);
            }
    }
}
