/*
 * Hook that lets callers adjust a jOOQ Configuration before contexts use it.
 */
package app.changelog.jooq;

import org.jooq.Configuration;

public interface ConfigurationCustomizer {

	void configure(Configuration configuration);

}
