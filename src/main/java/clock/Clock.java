/*
 * Empty marker interface for clock implementations; it declares no methods.
 */
package clock;

public interface Clock {

}
