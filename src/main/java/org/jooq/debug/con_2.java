/*
 * Serializable description of a query: its type, its SQL strings and its parameter description,
 * plus the name and id of the thread that constructed it. Accessors return the thread name, the
 * type and the queries array as stored.
 */
package org.jooq.debug;

import java.io.Serializable;

public class con_2 implements Serializable {

    private final coN_2 do_;
    private final String[] if_;
    private final String for_;
    private final String int_;
    private final long new_;

    public con_2(coN_2 queryType, String[] queries, String parameterDescription) {
        Thread currentThread = Thread.currentThread();
        this.int_ = currentThread.getName();
        this.new_ = currentThread.getId();
        this.do_ = queryType;
        this.if_ = queries;
        this.for_ = parameterDescription;
    }

	public String do_() {
		return int_;
	}

	public coN_2 if_() {
		return do_;
	}

	public String[] for_() {
		return if_;
	}

}
