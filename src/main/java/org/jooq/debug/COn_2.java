/*
 * Serializable rule that produces SQL text from an input statement in one of two modes. STATIC
 * returns the stored text unchanged. The regex mode passes the input and the stored expression to
 * cON_2.do_.
 */
package org.jooq.debug;

import java.io.Serializable;

public class COn_2 implements Serializable {

    private aux_2 do_;
    private String if_;

    public enum aux_2 {
        STATIC("Static SQL"),
        SED_LIKE_REG_EXP("Sed-like Reg. Exp.");
        private String for_;

        private aux_2(String name) {
            this.for_ = name;
        }

        /**
         * Returns the display label rather than the constant name.
         */
        @Override
        public String toString() {
            return for_;
        }
    }

    public String do_(String sql) {
        // Switching on a null mode throws NullPointerException; no current constant reaches the
        // default branch.
        switch (do_) {
            case STATIC:
                return if_;
            case SED_LIKE_REG_EXP:
                return org.jooq.debug.aux.cON_2.do_(sql, if_);
            default:
                throw new IllegalStateException();
        }
    }
}
