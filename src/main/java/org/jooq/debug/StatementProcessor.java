/*
 * Serializable rule that produces SQL text from an input statement in one of two modes. STATIC
 * returns the stored text unchanged. The regex mode passes the input and the stored expression to
 * SedSubstitution.apply.
 */
package org.jooq.debug;

import java.io.Serializable;

import org.jooq.debug.aux.SedSubstitution;

public class StatementProcessor implements Serializable {

    private ProcessingType type;
    private String text;

    public enum ProcessingType {
        STATIC("Static SQL"),
        SED_LIKE_REG_EXP("Sed-like Reg. Exp.");
        private String label;

        private ProcessingType(String name) {
            this.label = name;
        }

        /**
         * Returns the display label rather than the constant name.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    public String processSQL(String sql) {
        // Switching on a null mode throws NullPointerException; no current constant reaches the
        // default branch.
        switch (type) {
            case STATIC:
                return text;
            case SED_LIKE_REG_EXP:
                return SedSubstitution.apply(sql, text);
            default:
                throw new IllegalStateException();
        }
    }
}
