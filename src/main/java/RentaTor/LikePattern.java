package RentaTor;

import java.util.regex.Pattern;

/**
 * LIKE patterns: what the server can take ('Ac%' starts, '%ac' ends, '%ac%' contains) and local matching.
 */
public class LikePattern {

    public enum Kind {
        Contains,
        StartsWith,
        EndsWith,
        Other
    }

    /**
     * The kind of the pattern; Other for one with '_', an inner '%', no text between the wildcards, or an
     * escaped wildcard (the server would read it as one).
     */
    public static Kind classify(String pattern, char[] escape) {
        return pattern == null ? Kind.Other : scan(pattern, escape, new StringBuilder());
    }

    /**
     * The text between the leading and trailing '%', unescaped; the pattern itself for Kind.Other.
     */
    public static String strip(String pattern, char[] escape) {
        StringBuilder text = new StringBuilder();
        return pattern == null || scan(pattern, escape, text) == Kind.Other ? pattern : text.toString();
    }

    /**
     * Whether the text matches the pattern ('%' any text, '_' one character; case-sensitive).
     */
    public static boolean matches(String text, String pattern, char[] escape) {
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (isEscape(c, escape) && i + 1 < pattern.length()) {
                regex.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
            } else if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches();
    }

    private static Kind scan(String pattern, char[] escape, StringBuilder text) {
        boolean leading = false;
        boolean trailing = false;
        boolean other = false;
        int n = pattern.length();
        for (int i = 0; i < n; i++) {
            char c = pattern.charAt(i);
            if (isEscape(c, escape) && i + 1 < n) {
                c = pattern.charAt(++i);
                other |= c == '%' || c == '_';
                text.append(c);
            } else if (c == '%') {
                if (i == 0) {
                    leading = true;
                } else if (i == n - 1) {
                    trailing = true;
                } else {
                    other = true;
                }
            } else if (c == '_') {
                other = true;
            } else {
                text.append(c);
            }
        }
        if (other || text.length() == 0) {
            return Kind.Other;
        }
        return leading && trailing ? Kind.Contains : trailing ? Kind.StartsWith : leading ? Kind.EndsWith : Kind.Other;
    }

    private static boolean isEscape(char c, char[] escape) {
        for (int i = 0; escape != null && i < escape.length; i++) {
            if (escape[i] == c) {
                return true;
            }
        }
        return false;
    }
}
