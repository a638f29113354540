/*
 * Plain Resolver bound by CoreModule.
 */
package monitoring;

public class DefaultResolver implements Resolver {
}
