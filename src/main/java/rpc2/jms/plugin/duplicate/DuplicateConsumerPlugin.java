/*
 * Broker plugin that refuses a second consumer on a queue that already has one, so two RPC servers
 * never serve the same queue name. Temporary (reply) queues are left alone.
 */
package rpc2.jms.plugin.duplicate;

import javax.jms.JMSException;

import org.apache.activemq.broker.BrokerPluginSupport;
import org.apache.activemq.broker.ConnectionContext;
import org.apache.activemq.broker.region.Destination;
import org.apache.activemq.broker.region.Subscription;
import org.apache.activemq.command.ActiveMQDestination;
import org.apache.activemq.command.ConsumerInfo;

public class DuplicateConsumerPlugin extends BrokerPluginSupport {

    @Override
    public Subscription addConsumer(ConnectionContext context, ConsumerInfo info) throws Exception {
        ActiveMQDestination destination = info.getDestination();
        if (destination.isQueue() && !destination.isTemporary()) {
            for (Destination existing : getDestinations(destination)) {
                if (!existing.getConsumers().isEmpty())
                    throw new JMSException("duplicate consumer on queue " + destination.getPhysicalName());
            }
        }
        return super.addConsumer(context, info);
    }
}
