package RentaTor;

import java.util.Locale;

/**
 * Text search helpers of the SQL functions.
 */
public class StringFunctions {

    /**
     * The index of find in s, searching from the given index; -1 when it is absent or either text is null. The
     * search is exact (case-sensitive, as text comparison is), so the locale is not consulted.
     */
    public static int indexOf(Locale locale, String s, String find, int from) {
        return s == null || find == null ? -1 : s.indexOf(find, Math.max(0, from));
    }
}
