/*
 * Contract that takes executions and statistics and returns a cOn_2 array.
 */
package org.jooq.debug;

public interface aUX_2 {
    cOn_2[] do_();

    void do__2(Con_2 execution);

    void do__3(CoN_2 stats);
}
