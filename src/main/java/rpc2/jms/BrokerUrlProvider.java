package rpc2.jms;

public interface BrokerUrlProvider {

    /**
     * <pre>
     *  Returns the JMS URL to be used in {@link org.apache.activemq.ActiveMQConnectionFactory}
     * </pre>
     * 
     * If this method returns <code>null</code> or an empty value, it is assumed to be unavailable at the moment and
     * {@link ActiveMqSessionProvider} will keep trying it every 10 seconds until available
     * @return the broker URL
     */

    String getBrokerUrl();
}
