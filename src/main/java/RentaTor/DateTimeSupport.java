package RentaTor;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats date values with a SimpleDateFormat pattern, in the default time zone.
 */
public class DateTimeSupport {
    public static final DateTimeSupport formatter = new DateTimeSupport();

    public String format(DateValue value, String pattern) {
        Date date = value == null ? null : value.toDate();
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }
}
