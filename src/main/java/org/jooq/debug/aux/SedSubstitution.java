/*
 * Sed-like substitution used by StatementProcessor: an expression "s/regex/replacement/flags" (any
 * delimiter after the "s") replaces the first match in the SQL, or every match with flag g; flag i
 * ignores case.
 */
package org.jooq.debug.aux;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SedSubstitution {

    public static String apply(String sql, String expression) {
        if (expression == null || expression.length() < 2 || expression.charAt(0) != 's') {
            throw new IllegalArgumentException("Not a substitution: " + expression);
        }
        String[] parts = expression.substring(2).split(Pattern.quote(String.valueOf(expression.charAt(1))), -1);
        if (parts.length != 3) {
            throw new IllegalArgumentException("Not a substitution: " + expression);
        }
        int flags = parts[2].contains("i") ? Pattern.CASE_INSENSITIVE : 0;
        Matcher matcher = Pattern.compile(parts[0], flags).matcher(sql);
        return parts[2].contains("g") ? matcher.replaceAll(parts[1]) : matcher.replaceFirst(parts[1]);
    }
}
