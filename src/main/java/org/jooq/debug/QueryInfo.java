/*
 * Serializable description of a query: its type, its SQL strings and its parameter description,
 * plus the name and id of the thread that constructed it. Accessors return the thread name, the
 * type and the queries array as stored.
 */
package org.jooq.debug;

import java.io.Serializable;

public class QueryInfo implements Serializable {

    private final QueryType queryType;
    private final String[] queries;
    private final String parameterDescription;
    private final String threadName;
    private final long threadID;

    public QueryInfo(QueryType queryType, String[] queries, String parameterDescription) {
        Thread currentThread = Thread.currentThread();
        this.threadName = currentThread.getName();
        this.threadID = currentThread.getId();
        this.queryType = queryType;
        this.queries = queries;
        this.parameterDescription = parameterDescription;
    }

	public String getThreadName() {
		return threadName;
	}

	public QueryType getQueryType() {
		return queryType;
	}

	public String[] getQueries() {
		return queries;
	}

}
