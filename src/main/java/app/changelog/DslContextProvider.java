package app.changelog;

import org.jooq.DSLContext;

/**
 * Use this to get a DslContext for executing with JOOQ.
 *
 */
public interface DslContextProvider {

	DSLContext getDsl();
}
