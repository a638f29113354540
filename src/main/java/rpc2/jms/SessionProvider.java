package rpc2.jms;

import javax.jms.Session;

/**
 * Provides a JMS {@link Session} with auto recovery capabilities
 */

public interface SessionProvider {

    /**
     * Returns a JMS Session that is under AutoRecovery. In case of a close due
     * to ActiveMQ connection issues, the session will be reopened and returned.
     * 
     * The caller code has to manage the session state by itself. That means, if
     * this session is still open after some usage and an exception occurred,
     * caller code should check if the session is still available via
     * {@link Session#isClosed()}. If closed, the caller code HAS to invoke
     * again {@link SessionProvider#getSession()} and retry the operation using
     * the new {@link Session}
     * 
     * @return the current session
     */
    Session getSession();
}
