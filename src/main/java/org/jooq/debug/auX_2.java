/*
 * Contract exposing collaborators, plus two hooks that receive a jOOQ ExecuteContext and an Aux_2
 * event.
 */
package org.jooq.debug;

import org.jooq.ExecuteContext;

public interface auX_2 {

    aUX_2 do_();

    void do__2(ExecuteContext ctx, Aux_2 event);

    aUx_2 for_();

    aux_2[] if_();

    void if__2(ExecuteContext ctx, Aux_2 event);
}
