/*
 * Registers the RPC layer's dependency bindings: each bind names an interface or class and the
 * implementation or scope to use for it. The classes passed in skip go to the BindingRegistry
 * constructor before any bind runs.
 */
package rpc2;

import basic.rpc.BasicRpcService;
import basic.rpc.IBasicRpc;

import di.BindingRegistry;

import javax.inject.Singleton;

import log.LogSender;
import log.HqLogSender;

import rpc.contract.appcommon.StartupLogger;

import rpc2.client.QueueTransport;
import rpc2.client.RpcClient;
import rpc2.client.RpcClientImpl;
import rpc2.commons.AllowAllTypeChecker;
import rpc2.commons.TypeChecker;
import rpc2.dispatch.ClientTransportByName;
import rpc2.dispatch.RpcRequestHandler;
import rpc2.dispatch.RpcServer;
import rpc2.mercury.gateway.GatewayServices;
import rpc2.mercury.gateway.MercuryDefaultGateway;
import rpc2.mercury.queue.MercuryClientQueues;
import rpc2.dispatch.registry.DispatchRegistry;
import rpc2.dispatch.registry.DispatchRegistryImpl;
import rpc2.dispatch.registry.Dispatchable;
import rpc2.dispatch.registry.DispatchableImpl;
import rpc2.jms.ActiveMqSessionProvider;
import rpc2.jms.BrokerUrlProvider;
import rpc2.jms.ClientIdGenerator;
import rpc2.jms.ConnectionInfo;
import rpc2.jms.DefaultBrokerUrlProvider;
import rpc2.jms.RequestSender;
import rpc2.jms.RequestSenderImpl;
import rpc2.jms.SessionProvider;
import rpc2.messaging.message.MessageBus;
import rpc2.messaging.message.MessageRouter;

public class RpcModule extends BindingRegistry {

	public RpcModule(Class<?>... skip) {
		super(skip);
		
		// Carries no Singleton marker, unlike most bindings here; RpcRequestHandler keeps its
		// registered handlers in a per-instance map.
		bind(RpcServer.class)
				.to(RpcRequestHandler.class);
		
		bind(RpcClient.class)
				.to(RpcClientImpl.class)
				.to(Singleton.class);

		bind(TypeChecker.class)
				.to(AllowAllTypeChecker.class)
				.to(Singleton.class);
		bind(RequestSender.class)
				.to(RequestSenderImpl.class)
				.to(Singleton.class);

		bind(SessionProvider.class)
				.to(ActiveMqSessionProvider.class)
				.to(Singleton.class);
		
		bind(BrokerUrlProvider.class)
				.to(DefaultBrokerUrlProvider.class)
				.to(Singleton.class);
		
		bind(IBasicRpc.class)
				.to(BasicRpcService.class)
				.to(Singleton.class);
		// StartupLogger is bound to itself with Singleton scope; its start guard lives in an
		// instance field.
		bind(StartupLogger.class)
				.in(Singleton.class);
		// LogSender resolves to log.HqLogSender, not the class of the same simple name in
		// rpc2.dispatch.
		bind(LogSender.class)
				.to(HqLogSender.class)
				.to(Singleton.class);
		bind(DispatchRegistry.class)
				.to(DispatchRegistryImpl.class);
		bind(Dispatchable.class).to(DispatchableImpl.class);		
		
		bind(ConnectionInfo.class)
				.to(ClientIdGenerator.class)
				.to(Singleton.class);
		
		// ClientTransportByName picks the JMS or Mercury transport from client.mercury.enable when
		// it is constructed.
		bind(QueueTransport.class)
				.to(ClientTransportByName.class);

		bind(MessageBus.class)
				.to(MessageRouter.class)
				.to(Singleton.class);
		
		
		// The Mercury gateway and queue classes are bound to themselves in Singleton scope.
		bind(GatewayServices.class)
				.in(Singleton.class);
		
		bind(MercuryDefaultGateway.class)
				.in(Singleton.class);
		
		bind(MercuryClientQueues.class)
				.in(Singleton.class);
	}

}
