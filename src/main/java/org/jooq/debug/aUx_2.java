/*
 * Two callbacks, each receiving an Aux_2 breakpoint event.
 */
package org.jooq.debug;

public interface aUx_2 {
    void do_(Aux_2 event);

    void if_(Aux_2 event);
}
