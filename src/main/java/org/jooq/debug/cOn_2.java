/*
 * Serializable query matcher. When enabled, every configured criterion (thread name, SQL texts,
 * query type set) must accept the query, and the result is a match only if at least one criterion
 * is configured. A disabled or empty matcher accepts nothing.
 */
package org.jooq.debug;

import java.io.Serializable;
import java.util.Set;

public class cOn_2 implements Serializable {

    private boolean do_;
    private cON_2 if_;
    private cON_2 for_;
    private Set<coN_2> int_;

    public boolean do_(con_2 queryInfo) {
        if (!do_) {
            return false;
        }
        
        boolean hasMatcher = false;
        
        if (if_ != null) {

            // Checks the query's thread name.
            if (!if_.do_(queryInfo.do_())) {
                return false;
            }
            hasMatcher = true;
        }

        if (for_ != null) {
            // Checks the query's SQL string array.
            if (!for_.do_(queryInfo.for_())) {
                return false;
            }
            hasMatcher = true;
        }

        if (int_ != null) {
            // Checks the query's type against the allowed set.
            if (!int_.contains(queryInfo.if_())) {
                return false;
            }
            hasMatcher = true;
        }

        return hasMatcher;
    }

}
