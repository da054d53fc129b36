package RentaTor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Static text, value and collection helpers shared by the provider.
 */
public class Util {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(String value) {
        return isNullOrEmpty(value);
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean equalsIgnoreCase(String left, String right) {
        return left == null ? right == null : left.equalsIgnoreCase(right);
    }

    public static boolean isEqual(String left, String right) {
        return equalsIgnoreCase(left, right);
    }

    public static boolean textEquals(String left, String right) {
        return equalsIgnoreCase(left, right);
    }

    public static boolean sameText(String left, String right) {
        return equalsIgnoreCase(left, right);
    }

    public static String defaultIfEmpty(String value, String fallback) {
        return isNullOrEmpty(value) ? fallback : value;
    }

    public static String defaultIfBlank(String value, String fallback) {
        return isBlank(value) ? fallback : value;
    }

    public static String valueOrDefault(String value, String fallback) {
        return defaultIfEmpty(value, fallback);
    }

    public static String valueOr(String value, String fallback) {
        return defaultIfEmpty(value, fallback);
    }

    public static String coalesce(String value, String fallback) {
        return defaultIfEmpty(value, fallback);
    }

    public static boolean toBoolean(String value, boolean fallback) {
        if (isBlank(value)) {
            return fallback;
        }
        String text = value.trim();
        if (text.equalsIgnoreCase("true") || text.equals("1") || text.equalsIgnoreCase("yes") || text.equalsIgnoreCase("on")) {
            return true;
        }
        if (text.equalsIgnoreCase("false") || text.equals("0") || text.equalsIgnoreCase("no") || text.equalsIgnoreCase("off")) {
            return false;
        }
        return fallback;
    }

    public static boolean parseBoolean(String value, boolean fallback) {
        return toBoolean(value, fallback);
    }

    public static boolean isTrue(String value, boolean fallback) {
        return toBoolean(value, fallback);
    }

    public static String booleanToString(boolean value) {
        return value ? "true" : "false";
    }

    public static String intToString(int value) {
        return Integer.toString(value);
    }

    public static String longToString(long value) {
        return Long.toString(value);
    }

    public static int toInt(String value, int fallback) {
        try {
            return isBlank(value) ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static long toLong(String value, long fallback) {
        try {
            return isBlank(value) ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Replaces "{0}", "{1}", ... with the arguments; quotes are left as they are.
     */
    public static String format(String pattern, Object... args) {
        if (pattern == null) {
            return null;
        }
        if (args != null && args.length == 1 && args[0] instanceof Object[]) {
            args = (Object[]) args[0];
        }
        String result = pattern;
        for (int i = 0; args != null && i < args.length; i++) {
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    /**
     * The three-argument form used by the metadata importer: the flag is not used.
     */
    public static String format(String pattern, boolean unused, Object[] args) {
        return format(pattern, args);
    }

    public static String formatSingle(String pattern, String arg) {
        return format(pattern, new Object[]{arg});
    }

    public static String replace(String value, String find, String replacement) {
        return value == null ? null : value.replace(find, replacement);
    }

    public static String replaceAll(String value, String regex, String replacement) {
        return value == null ? null : value.replaceAll(regex, replacement);
    }

    public static String trim(String value) {
        return value == null ? null : value.trim();
    }

    /**
     * Strips one pair of surrounding single or double quotes.
     */
    public static String unquote(String value) {
        if (value != null && value.length() >= 2) {
            char first = value.charAt(0);
            if ((first == '\'' || first == '"') && value.charAt(value.length() - 1) == first) {
                return value.substring(1, value.length() - 1);
            }
        }
        return value;
    }

    public static String[] split(String value, String separator) {
        if (value == null) {
            return new String[0];
        }
        ArrayList<String> parts = new ArrayList<String>();
        int start = 0;
        int index;
        while ((index = value.indexOf(separator, start)) >= 0) {
            parts.add(value.substring(start, index));
            start = index + separator.length();
        }
        parts.add(value.substring(start));
        return parts.toArray(new String[0]);
    }

    public static String[] split(String value, char separator) {
        return split(value, String.valueOf(separator));
    }

    /**
     * Whether the text contains the part.
     */
    public static boolean contains(String text, String part, boolean ignoreCase) {
        if (text == null || part == null) {
            return false;
        }
        return ignoreCase ? text.toLowerCase().contains(part.toLowerCase()) : text.contains(part);
    }

    /**
     * Whether the list holds the value.
     */
    public static boolean contains(String[] list, String value, boolean ignoreCase) {
        for (String item : list) {
            if (ignoreCase ? equalsIgnoreCase(item, value) : (item != null && item.equals(value))) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(String[] list, String value) {
        return contains(list, value, true);
    }

    public static boolean containsText(String[] list, String value, boolean ignoreCase) {
        return contains(list, value, ignoreCase);
    }

    public static boolean containsValue(String[] list, String value, boolean ignoreCase) {
        return contains(list, value, ignoreCase);
    }

    public static boolean isOneOf(String[] list, String value) {
        return contains(list, value, true);
    }

    public static int compare(String left, String right, boolean ignoreCase) {
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        return Integer.signum(ignoreCase ? left.compareToIgnoreCase(right) : left.compareTo(right));

    }

    /**
     * Trims the value; null stays null.
     */
    public static String normalize(String value) {
        return value == null ? null : value.trim();
    }

    /**
     * Trims the value and, when asked, strips its quotes.
     */
    public static String normalizeValue(String value, boolean unquote) {
        String result = normalize(value);
        return unquote ? unquote(result) : result;
    }

    /**
     * Returns the name, or the name with the separator and a number appended when it is already used; the name is
     * then added to the used names.
     */
    public static String makeUnique(Collection<String> used, String name, boolean ignoreCase, String separator) {
        String candidate = name;
        for (int i = 1; containsName(used, candidate, ignoreCase); i++) {
            candidate = name + separator + i;
        }
        used.add(ignoreCase ? candidate.toLowerCase() : candidate);
        return candidate;
    }

    private static boolean containsName(Collection<String> used, String name, boolean ignoreCase) {
        return used.contains(ignoreCase ? name.toLowerCase() : name);
    }

    /**
     * The characters of an ESCAPE clause; none when it is empty.
     */
    public static char[] escapeChars(String escape) {
        return escape == null ? new char[0] : escape.toCharArray();
    }

    public static String orderDirection(SelectItem item, boolean upperCase) {
        String direction = item.isDescending() ? "desc" : "asc";
        return upperCase ? direction.toUpperCase() : direction;
    }

    public static String getTypeName(int sqlType) {
        return SqlTypeNames.nameOf(sqlType);
    }

    public static String getErrorMessage(Throwable error) {
        return error.getMessage() != null ? error.getMessage() : error.toString();
    }

    public static String getOsName() {
        return System.getProperty("os.name", "");
    }

    public static boolean matches(String part, String text) {
        return contains(text, part, true);
    }

    /**
     * The names the JSON reader gives array and object brackets.
     */
    public static boolean isReservedName(String name) {
        return "[".equals(name) || "]".equals(name) || "{".equals(name) || "}".equals(name);
    }
}
