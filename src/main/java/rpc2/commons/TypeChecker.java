/*
 * Decides which classes, methods and types may travel over RPC; with throwException set, a refusal
 * throws instead of returning false.
 */
package rpc2.commons;

import java.lang.reflect.Method;

public abstract class TypeChecker {

    public abstract boolean isClassAccessible(Class<?> clazz, boolean throwException);

    public abstract String getClassName(Class<?> clazz);

    public abstract boolean isClassSupported(Class<?> clazz);

    public abstract boolean isMethodAllowed(Method method, boolean throwException);

    public abstract boolean isTypeAllowed(Class<?> clazz, boolean throwException);
}
