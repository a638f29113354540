/*
 * Contract that takes executions and statistics and returns a QueryMatcher array.
 */
package org.jooq.debug;

public interface QueryLogger {
    QueryMatcher[] getMatchers();

    void logExecution(QueryExecution execution);

    void logStatistics(QueryStatistics stats);
}
