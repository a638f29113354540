/*
 * Type of a query described by con_2.
 */
package org.jooq.debug;

public enum coN_2 {
    SELECT,
    INSERT,
    UPDATE,
    DELETE,
    OTHER;
}
