/*
 * Plain Scheduler bound by CoreModule.
 */
package concurrency.scheduling;

public class DefaultScheduler implements Scheduler {
}
