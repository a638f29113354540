/*
 * Type of a query described by QueryInfo.
 */
package org.jooq.debug;

public enum QueryType {
    SELECT,
    INSERT,
    UPDATE,
    DELETE,
    OTHER;
}
