/*
 * Takes the message bus, core settings, module and service locator from the injector and keeps
 * them in fields for gateway code to use. It stores them and does nothing else.
 */
package rpc2.mercury.gateway;

import app.util.ServiceLocator;

import core.IModule;
import core.CoreInfo;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.messaging.message.MessageBus;

public class GatewayServices {
	private static final Logger log = LoggerFactory.getLogger(GatewayServices.class);

	MessageBus msgBox;
	private CoreInfo core;
	private IModule module;
	private ServiceLocator services;

	@Inject
	public GatewayServices(MessageBus msgBox, CoreInfo core, IModule module, ServiceLocator services) {
		this.msgBox = msgBox;
		this.core = core;
		this.module = module;
		this.services = services;
	}
}
