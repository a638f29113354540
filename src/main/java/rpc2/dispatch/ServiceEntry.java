/*
 * One RPC service registered with RpcRequestHandler: its class and the methods the type checker
 * lets through. A class, method or parameter/return type the checker refuses fails registration.
 */
package rpc2.dispatch;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rpc2.commons.TypeChecker;

class ServiceEntry<T> {

	private final Class<T> serviceClass;
	private final List<Method> methods = new ArrayList<>();

	ServiceEntry(TypeChecker typeChecker, Class<T> serviceClass) {
		this.serviceClass = serviceClass;
		typeChecker.isClassAccessible(serviceClass, true);
		for (Method method : serviceClass.getMethods()) {
			typeChecker.isMethodAllowed(method, true);
			typeChecker.isTypeAllowed(method.getReturnType(), true);
			for (Class<?> type : method.getParameterTypes())
				typeChecker.isTypeAllowed(type, true);
			methods.add(method);
		}
	}

	Class<T> getServiceClass() {
		return serviceClass;
	}

	List<Method> getMethods() {
		return methods;
	}
}
