/*
 * Contract for components that are started and may also be stopped and released; every method
 * except start has a default.
 */
package core;

public interface Lifecycle {

    void start() throws Exception;

    default boolean isEnabled(){
        return true;
    }

    default void stop() throws Exception{

    }

    default void release() throws Exception {
    }
}
