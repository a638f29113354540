/*
 * Serializable text matcher used by cOn_2: a text matches when the stored regular expression is
 * found in it; a SQL array matches when any of its texts matches.
 */
package org.jooq.debug;

import java.io.Serializable;
import java.util.regex.Pattern;

public class cON_2 implements Serializable {

    private final String do_;

    public cON_2(String regex) {
        this.do_ = regex;
    }

    public boolean do_(String text) {
        return text != null && Pattern.compile(do_).matcher(text).find();
    }

    public boolean do_(String[] texts) {
        if (texts != null) {
            for (String text : texts) {
                if (do_(text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
