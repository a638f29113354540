/*
 * Serializable text matcher used by QueryMatcher: a text matches when the stored regular expression
 * is found in it; a SQL array matches when any of its texts matches.
 */
package org.jooq.debug;

import java.io.Serializable;
import java.util.regex.Pattern;

public class TextMatcher implements Serializable {

    private final String regex;

    public TextMatcher(String regex) {
        this.regex = regex;
    }

    public boolean matches(String text) {
        return text != null && Pattern.compile(regex).matcher(text).find();
    }

    public boolean matches(String[] texts) {
        if (texts != null) {
            for (String text : texts) {
                if (matches(text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
