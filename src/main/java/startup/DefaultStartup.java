/*
 * Plain Startup bound by CoreModule.
 */
package startup;

public class DefaultStartup implements Startup {
}
