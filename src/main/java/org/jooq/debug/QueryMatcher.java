/*
 * Serializable query matcher. When enabled, every configured criterion (thread name, SQL texts,
 * query type set) must accept the query, and the result is a match only if at least one criterion
 * is configured. A disabled or empty matcher accepts nothing.
 */
package org.jooq.debug;

import java.io.Serializable;
import java.util.Set;

public class QueryMatcher implements Serializable {

    private boolean isActive;
    private TextMatcher threadNameMatcher;
    private TextMatcher textMatcher;
    private Set<QueryType> queryTypes;

    public boolean matches(QueryInfo queryInfo) {
        if (!isActive) {
            return false;
        }
        
        boolean hasMatcher = false;
        
        if (threadNameMatcher != null) {

            // Checks the query's thread name.
            if (!threadNameMatcher.matches(queryInfo.getThreadName())) {
                return false;
            }
            hasMatcher = true;
        }

        if (textMatcher != null) {
            // Checks the query's SQL string array.
            if (!textMatcher.matches(queryInfo.getQueries())) {
                return false;
            }
            hasMatcher = true;
        }

        if (queryTypes != null) {
            // Checks the query's type against the allowed set.
            if (!queryTypes.contains(queryInfo.getQueryType())) {
                return false;
            }
            hasMatcher = true;
        }

        return hasMatcher;
    }

}
