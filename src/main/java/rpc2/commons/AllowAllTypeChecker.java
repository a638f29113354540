/*
 * A TypeChecker that accepts every class, method and type, whether or not an exception was asked
 * for. It reports a class by its fully qualified binary name.
 */
package rpc2.commons;

import java.lang.reflect.Method;

public class AllowAllTypeChecker extends TypeChecker
{
    @Override
    public boolean isClassAccessible(Class<?> clazz, boolean throwException) {
        return true;
    }

    @Override
    public String getClassName(Class<?> clazz) {
        return clazz.getName();
    }

    @Override
    public boolean isClassSupported(Class<?> clazz) {
        return true;
    }

    @Override
    public boolean isMethodAllowed(Method method, boolean throwException) {
        return true;
    }

    @Override
    public boolean isTypeAllowed(Class<?> clazz, boolean throwException) {
        return true;
    }
}
