package RentaTor;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.temporal.TemporalAccessor;

/**
 * Conversions and comparison of the engine's values: String, Integer/Long, BigDecimal/Double, Boolean,
 * java.sql.Date, java.sql.Timestamp (or DateValue), or null.
 */
public class ValueConverter {

    /**
     * The value as text (numbers plain, dates as DateValue writes them, a java.sql.Date as yyyy-MM-dd); the
     * default when it is null.
     */
    public static String asString(Object value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof java.util.Date && !(value instanceof java.sql.Date)) {
            return new DateValue((java.util.Date) value).toString();
        }
        return value.toString();
    }

    public static String toText(Object value, String defaultValue) {
        return asString(value, defaultValue);
    }

    /**
     * The value as an int (decimals truncated, booleans 1/0); the default when it is null or no number.
     */
    public static int asInt(Object value, int defaultValue) {
        Number number = toNumber(value);
        return number != null ? number.intValue() : defaultValue;
    }

    public static int toInt(Object value, int defaultValue) {
        return asInt(value, defaultValue);
    }

    /**
     * The value as a double; the default when it is null or no number.
     */
    public static double toDouble(Object value, double defaultValue) {
        Number number = toNumber(value);
        return number != null ? number.doubleValue() : defaultValue;
    }

    /**
     * The value as a date; the default when it is null. Text that is no date throws.
     */
    public static DateValue toDateTime(Object value, DateValue defaultValue) throws ProviderException {
        return value == null ? defaultValue : toDateTime(value, new ConversionOptions());
    }

    /**
     * The value as a date, null for null; text that is no date throws.
     */
    public static DateValue toDateTime(Object value, ConversionOptions options) throws ProviderException {
        if (value == null) {
            return null;
        }
        DateValue date = toDate(value, options.localZone);
        if (date == null) {
            throw ErrorFactory.create(393220, ErrorCategory.SQL, "Cannot convert '{0}' to a date.", asString(value, ""));
        }
        return date;
    }

    /**
     * Orders two values: nulls first; numbers numerically, dates by time, booleans false first, a text compared
     * with one of these converted to it; otherwise texts case-sensitively (by character code), as SQL compares
     * with a binary collation.
     */
    public static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number || b instanceof Number) {
            Number x = toNumber(a);
            Number y = toNumber(b);
            if (x != null && y != null) {
                if (x instanceof Double || x instanceof Float || y instanceof Double || y instanceof Float) {
                    return Double.compare(x.doubleValue(), y.doubleValue());
                }
                return toDecimal(x).compareTo(toDecimal(y));
            }
        } else if (isDate(a) || isDate(b)) {
            DateValue x = toDate(a, false);
            DateValue y = toDate(b, false);
            if (x != null && y != null) {
                return Long.compare(x.getTime(), y.getTime());
            }
        } else if (a instanceof Boolean || b instanceof Boolean) {
            Boolean x = toBoolean(a);
            Boolean y = toBoolean(b);
            if (x != null && y != null) {
                return Boolean.compare(x, y);
            }
        }
        return Integer.signum(asString(a, "").compareTo(asString(b, "")));
    }

    /**
     * Whether the values are equal as '=' finds them; a null equals nothing, not even null.
     */
    public static boolean equalsValue(Object a, Object b) {
        return a != null && b != null && compare(a, b) == 0;
    }

    /**
     * The value as a number (text parsed, booleans 1/0), or null when it is none.
     */
    static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (!(value instanceof String)) {
            return null;
        }
        String text = ((String) value).trim();
        try {
            long number = Long.parseLong(text);
            return number == (int) number ? (Number) (int) number : (Number) number;
        } catch (NumberFormatException e) {
            try {
                return new BigDecimal(text);
            } catch (NumberFormatException notNumber) {
                return null;
            }
        }
    }

    static BigDecimal toDecimal(Number number) {
        if (number instanceof BigDecimal) {
            return (BigDecimal) number;
        }
        if (number instanceof BigInteger) {
            return new BigDecimal((BigInteger) number);
        }
        if (number instanceof Double || number instanceof Float) {
            return BigDecimal.valueOf(number.doubleValue());
        }
        return BigDecimal.valueOf(number.longValue());
    }

    private static boolean isDate(Object value) {
        return value instanceof java.util.Date || value instanceof DateValue || value instanceof TemporalAccessor;
    }

    private static DateValue toDate(Object value, boolean localZone) {
        if (value instanceof DateValue) {
            return (DateValue) value;
        }
        if (value instanceof java.util.Date) {
            return new DateValue((java.util.Date) value);
        }
        return DateValue.tryParse(asString(value, null), localZone);
    }

    private static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = asString(value, "").trim();
        if (text.equalsIgnoreCase("true") || text.equals("1")) {
            return Boolean.TRUE;
        }
        return text.equalsIgnoreCase("false") || text.equals("0") ? Boolean.FALSE : null;
    }
}
