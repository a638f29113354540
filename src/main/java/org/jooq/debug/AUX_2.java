/*
 * Single-method callback interface with no arguments and no result.
 */
package org.jooq.debug;

public interface AUX_2 {
	void do_();
}
