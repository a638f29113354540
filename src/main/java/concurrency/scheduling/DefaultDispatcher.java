/*
 * Plain Dispatcher bound by CoreModule.
 */
package concurrency.scheduling;

public class DefaultDispatcher implements Dispatcher {
}
