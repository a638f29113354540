package rpc2.jms;

public interface ServiceUrlProvider {

    /**
     * Provides the queue name used by the RPC server.
     * 
     * @return the queue name
     */
    String getServiceUrl();
}
